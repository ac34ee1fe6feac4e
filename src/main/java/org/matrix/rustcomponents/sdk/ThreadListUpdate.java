/*
 * Releases whatever a thread-list update carries: destroy() tests the concrete variant in turn and
 * passes its payload to Disposable$Companion.destroy. Append and Reset hand over their lists,
 * PushFront and PushBack a single item, and Insert and Set an item with its index. Remove and
 * Truncate hand over only their boxed number, and Clear, PopFront and PopBack have nothing to
 * release.
 */
package org.matrix.rustcomponents.sdk;

import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

import kotlin.UInt;

public abstract class ThreadListUpdate implements Disposable {

    @Override
    public final void destroy() {
        if (this instanceof ThreadListUpdate$Append) {
            Disposable$Companion.destroy(((ThreadListUpdate$Append) this).getValues());
            return;
        }
        if (this instanceof ThreadListUpdate$Clear) {
            return;
        }
        if (this instanceof ThreadListUpdate$PushFront) {
            Disposable$Companion.destroy(((ThreadListUpdate$PushFront) this).getValue());
            return;
        }
        if (this instanceof ThreadListUpdate$PushBack) {
            Disposable$Companion.destroy(((ThreadListUpdate$PushBack) this).getValue());
            return;
        }
        if (this instanceof ThreadListUpdate$PopFront) {
            return;
        }
        if (this instanceof ThreadListUpdate$PopBack) {
            return;
        }
        if (this instanceof ThreadListUpdate$Insert) {
            ThreadListUpdate$Insert insert = (ThreadListUpdate$Insert) this;
            // Index and value go in one array so a single call covers both; for example, an Insert
            // at 3 passes [3, value].
            Disposable$Companion.destroy(new Object[] {
                    Integer.valueOf(insert.getIndex_pVg5ArA()),
                    insert.getValue()});
            return;
        }
        if (this instanceof ThreadListUpdate$Set) {
            ThreadListUpdate$Set set = (ThreadListUpdate$Set) this;
            Disposable$Companion.destroy(new Object[] {
                    Integer.valueOf(set.getIndex_pVg5ArA()),
                    set.getValue()});
            return;
        }
        if (this instanceof ThreadListUpdate$Remove) {
            Disposable$Companion.destroy(
                    Integer.valueOf(((ThreadListUpdate$Remove) this).getIndex_pVg5ArA()));
            return;
        }
        if (this instanceof ThreadListUpdate$Truncate) {
            Disposable$Companion.destroy(
                    Integer.valueOf(((ThreadListUpdate$Truncate) this).getLength_pVg5ArA()));
            return;
        }
        if (this instanceof ThreadListUpdate$Reset) {
            Disposable$Companion.destroy(((ThreadListUpdate$Reset) this).getValues());
            return;
        }
        // Reached only by a subtype that none of the checks above matches.
        DecodeUtils$$ExternalSyntheticBUOutline0.m();
    }
}
