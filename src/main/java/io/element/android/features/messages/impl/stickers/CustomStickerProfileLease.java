/*
 * A named lease whose close runs the onClosed callback at most once, guarded by an atomic flag so
 * that concurrent closes cannot both run it.
 */
package io.element.android.features.messages.impl.stickers;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CustomStickerProfileLease {
    public final AtomicBoolean closed;
    public final Function1 onClosed;
    public final Function0 onRetired;
    public final AtomicBoolean retired;
    public final String name;

    public CustomStickerProfileLease(String name, Function0 onRetired, Function1 onClosed) {
        this.name = name;
        this.onRetired = onRetired;
        this.onClosed = onClosed;
        this.closed = new AtomicBoolean();
        this.retired = new AtomicBoolean();
    }

    public final void close() {
        // Only the first caller flips false to true, so repeat or concurrent closes do nothing;
        // onClosed receives this lease.
        if (this.closed.compareAndSet(false, true)) {
            this.onClosed.invoke(this);
        }
    }
}
