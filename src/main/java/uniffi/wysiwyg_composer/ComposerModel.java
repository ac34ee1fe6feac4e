/*
 * Wraps a native composer object, known by a long handle, behind Java methods that each forward
 * one editing or query call through UniffiLib and convert what comes back. Each editing and query
 * method takes the same path: reserve a use by raising callCounter, clone the handle with
 * uniffiCloneHandle, make the native call with a fresh UniffiRustCallStatus, check that status,
 * release the use in a finally block, then convert the result. Editing calls wrap the returned
 * long in a ComposerUpdate. The getContentAs methods copy a returned RustBuffer out as UTF-8 text
 * and free it, and the other getters hand their buffer to an FfiConverter to lift. callCounter
 * starts at one for the object itself; destroy or close removes that one, and whichever decrement
 * reaches zero runs the cleanable, after which the methods take the destroyed branch instead of
 * calling native code.
 */
package uniffi.wysiwyg_composer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.EmptyList;
import kotlin.text.Charsets;

import okio.Path$$ExternalSyntheticBUOutline0;

/**
 * Implementing AutoCloseable lets try-with-resources release the native side through close, which
 * defers to destroy. Apart from the two atomics, every field is final and set once in the
 * constructor, so the methods share only callCounter and wasDestroyed as mutable state.
 */
public final class ComposerModel implements AutoCloseable, ComposerModelInterface {
    /**
     * Counts the object's own reference plus each call in progress. It starts at 1, each method
     * adds one before any native work and removes it in its finally block, and destroy removes the
     * initial one. Example: one call running makes it 2, destroy then makes it 1, and the call's
     * finally brings it to 0 and runs clean. Once it is 0, methods refuse to start.
     */
    private final AtomicLong callCounter;
    /**
     * Ensures the initial count of 1 is removed at most once. Without it, a repeated destroy or
     * close would take away a reference that belongs to a call still running, and cleanup would
     * run underneath that call.
     */
    private final AtomicBoolean wasDestroyed;
    /**
     * Raw native handle from the constructor. Methods never pass it to native calls; they pass the
     * copy made by uniffiCloneHandle instead. Outside the constructor, only uniffiCloneHandle
     * reads it, and a value of 0 makes that method throw.
     */
    private final long handle;
    /**
     * Cleanup registration made at construction. The code here calls clean() on it only at the
     * point where callCounter drops to zero.
     */
    private final UniffiCleaner$Cleanable cleanable;

    /**
     * Stores the handle without checking it. A 0 handle is accepted here, and every later method
     * then fails in uniffiCloneHandle with InternalException after its counter increment, which
     * its finally block undoes.
     */
    public ComposerModel(long handle) {
        // The initial 1 stands for the object itself, so calls that finish before destroy bring
        // the count back to 1 rather than 0 and never trigger cleanup early.
        this.callCounter = new AtomicLong(1);
        this.wasDestroyed = new AtomicBoolean(false);
        this.handle = handle;
        // The clean action is built from the raw handle and not from this, so the action's own
        // arguments carry no reference back to the object.
        this.cleanable = UniffiLib.getCLEANER$library_release()
                .register(this, new ComposerModel$UniffiCleanAction(handle, 0));
    }

    /**
     * Reports a state for the composer's actions. The native getter returns a RustBuffer, and
     * FfiConverterMapTypeComposerActionTypeActionState lifts it into a Map keyed by
     * ComposerAction.
     */
    public final Map<ComposerAction, ActionState> actionStates() {
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        // Optimistic increment: read the count, check it, then compareAndSet it to count + 1. If
        // another thread changed the count in between, the set fails and the loop rereads. A
        // destroy that lands between the read and the set is therefore seen on the next pass
        // rather than missed.
        do {
            counter = callCounter.get();
            // Zero means destroy has run and no call is left in progress, so the native object may
            // already be cleaned. The method passes the message to
            // Path$$ExternalSyntheticBUOutline0.m and returns null without any native call.
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        // Declared before try so the lift after the finally can read it. On every path that
        // reaches the lift it has been assigned, since any failure inside try leaves the method by
        // exception.
        RustBuffer.ByValue buffer;
        try {
            // Cloned after the increment, so the object cannot be cleaned while the clone is
            // taken. If cloning throws, the finally below still removes this call's count.
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            // A fresh status for this call only; the native function records its outcome in it and
            // the following check reads it.
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            buffer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_action_states(cloneHandle,
                    status);
            // Runs inside try, so anything it raises still passes through the decrement below
            // before reaching the caller.
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Lifting happens after the count is released, and only when the status check returned
        // normally.
        return FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterMapTypeComposerActionTypeActionState.INSTANCE,
                buffer);
    }

    /**
     * Backspace.
     */
    public final ComposerUpdate backspace() {
        // Same reserve, clone, call, check and release steps as actionStates. The native backspace
        // call returns a long that ends up in a ComposerUpdate.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        // A long rather than a buffer: editing calls get back a value that is passed straight to
        // the ComposerUpdate constructor, with no decoding.
        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            // The null handler is what every method here uses, except setContentFromHtml and
            // setContentFromMarkdown, which use DomCreationException's handler.
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Receives the cloned handle, never the stored one, so every native method call works
            // on its own clone.
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_backspace(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // A new ComposerUpdate is built per call, and only after the status check passed and the
        // count was released. A failing check leaves by exception before this point.
        return new ComposerUpdate(update);
    }

    /**
     * Toggle bold.
     */
    public final ComposerUpdate bold() {
        // Toggles bold through the native bold function. Only the cloned handle and the status are
        // passed; no selection or range goes from Java.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        // Example of concurrent use: with the object idle the count is 1. Two threads entering
        // together both read 1; one sets 2, the other's compareAndSet fails, so it rereads 2 and
        // sets 3.
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_bold(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * close takes the monitor, but destroy's own compareAndSet already limits the effect to the
     * first call. The first close removes the initial count, and later ones do nothing more.
     */
    @Override
    public final synchronized void close() {
        this.destroy();
    }

    /**
     * Toggle code block
     */
    public final ComposerUpdate codeBlock() {
        // Toggles a code block via the native code_block function; the returned long becomes a
        // ComposerUpdate.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            // Zero is the only destroyed state this check sees, so a call may still start after
            // destroy while another call is in progress. Example: call A running (2), destroy (1),
            // call B starts (2), A ends (1), B ends (0), and B runs clean.
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_code_block(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Delete.
     */
    public final ComposerUpdate delete() {
        // Deletes through the native delete function. It differs from backspace only in which
        // native function is called; the Java steps are identical.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_delete(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Deletes text in an arbitrary start..end range.
     */
    public final ComposerUpdate deleteIn_feOb9K0(int start, int end) {
        // start and end go to native code exactly as given. Nothing on the Java side orders them
        // or checks them against the content length.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // The positions follow the cloned handle and precede the status, in the same order as
            // the Java parameters.
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_delete_in(cloneHandle,
                    start, end, status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Gives up the object's own reference rather than freeing directly. Cleanup runs here only if
     * no call is in progress; otherwise the last call to finish runs it. Example: two calls
     * running make the count 3, destroy makes it 2, and the calls bring it to 1 and then 0, the
     * second of which runs clean.
     */
    public final void destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of `1` given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Zero here means no call was in progress, so cleanup happens at once inside
                // destroy.
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    /**
     * Enter.
     */
    public final ComposerUpdate enter() {
        // Forwards Enter to the native enter function. If the status check raises, the finally
        // still releases the count and the exception reaches the caller without any
        // ComposerUpdate.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_enter(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Returns the content as HTML text. The native getter returns a RustBuffer of UTF-8 bytes,
     * which is copied into a Java String and then freed here.
     */
    public final String getContentAsHtml() {
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        // Kept outside try so the decode block after the finally can read it. That block runs only
        // when both the native call and the status check completed.
        RustBuffer.ByValue buffer;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            buffer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_html(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Decode the returned buffer as UTF-8, then release it.
        try {
            // Sized from len. Example: content "<p>é</p>" comes back as 9 bytes, since é takes
            // two, and decodes to an 8-char String. A len of 0 gives an empty array and the empty
            // string.
            byte[] bytes = new byte[(int) buffer.len];
            ByteBuffer byteBuffer = buffer.asByteBuffer();
            // Copies all len bytes out of the native memory view, so the String built next no
            // longer depends on the buffer once it is freed.
            byteBuffer.get(bytes);
            // This String constructor never throws on bad input; any malformed UTF-8 sequence
            // becomes the U+FFFD replacement character.
            return new String(bytes, Charsets.UTF_8);
        } finally {
            // Frees in finally so the buffer is released even if the copy or decode throws. The
            // buffer must not be read after this.
            RustBuffer$Companion.free$library_release(buffer);
        }
    }

    /**
     * Returns the content as Markdown text. It goes through the same copy, decode and free steps
     * as getContentAsHtml, using the markdown native getter.
     */
    public final String getContentAsMarkdown() {
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        RustBuffer.ByValue buffer;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            buffer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_markdown(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Decode the returned buffer as UTF-8, then release it.
        try {
            byte[] bytes = new byte[(int) buffer.len];
            ByteBuffer byteBuffer = buffer.asByteBuffer();
            byteBuffer.get(bytes);
            return new String(bytes, Charsets.UTF_8);
        } finally {
            RustBuffer$Companion.free$library_release(buffer);
        }
    }

    /**
     * Get the current content for the composer model for message sending.
     */
    public final String getContentAsMessageHtml() {
        // Differs from getContentAsHtml only in the native getter it calls. Any difference between
        // the two outputs comes from native code, since the Java decoding is the same.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        RustBuffer.ByValue buffer;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            buffer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_message_html(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Decode the returned buffer as UTF-8, then release it.
        try {
            byte[] bytes = new byte[(int) buffer.len];
            ByteBuffer byteBuffer = buffer.asByteBuffer();
            byteBuffer.get(bytes);
            return new String(bytes, Charsets.UTF_8);
        } finally {
            RustBuffer$Companion.free$library_release(buffer);
        }
    }

    /**
     * Get the current content for the composer model for message sending.
     */
    public final String getContentAsMessageMarkdown() {
        // Message-sending Markdown variant. The Java steps match getContentAsMarkdown, and only
        // the native getter differs.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        RustBuffer.ByValue buffer;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            buffer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_message_markdown(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Decode the returned buffer as UTF-8, then release it.
        try {
            byte[] bytes = new byte[(int) buffer.len];
            ByteBuffer byteBuffer = buffer.asByteBuffer();
            byteBuffer.get(bytes);
            return new String(bytes, Charsets.UTF_8);
        } finally {
            RustBuffer$Companion.free$library_release(buffer);
        }
    }

    /**
     * Plain-text getter with the same copy, decode and free steps. As with each string getter
     * here, the returned String holds its own copy of the bytes.
     */
    public final String getContentAsPlainText() {
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        RustBuffer.ByValue buffer;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            buffer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_plain_text(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Decode the returned buffer as UTF-8, then release it.
        try {
            byte[] bytes = new byte[(int) buffer.len];
            ByteBuffer byteBuffer = buffer.asByteBuffer();
            byteBuffer.get(bytes);
            return new String(bytes, Charsets.UTF_8);
        } finally {
            RustBuffer$Companion.free$library_release(buffer);
        }
    }

    /**
     * Returns a LinkAction. Unlike the string getters, this method frees nothing itself; it hands
     * the whole buffer to lift with FfiConverterTypeLinkAction.
     */
    public final LinkAction getLinkAction() {
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        RustBuffer.ByValue buffer;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            buffer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_link_action(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterTypeLinkAction.INSTANCE, buffer);
    }

    /**
     * Returns the mentions state by lifting the returned buffer with
     * FfiConverterTypeMentionsState, after the count is released.
     */
    public final MentionsState getMentionsState() {
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        RustBuffer.ByValue buffer;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            buffer = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_mentions_state(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterTypeMentionsState.INSTANCE, buffer);
    }

    /**
     * Indent the selected text.
     */
    public final ComposerUpdate indent() {
        // Indents the selection through the native indent function. Each call produces its own
        // ComposerUpdate, even when two calls run at once on the same object.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_indent(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Toggle inline code.
     */
    public final ComposerUpdate inlineCode() {
        // Toggles inline code. Like every method here, it clones the handle anew for this call
        // instead of reusing a clone from an earlier call.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_inline_code(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Inserts an at-room mention at the place described by suggestionPattern, which is lowered
     * into a RustBuffer with FfiConverterTypeSuggestionPattern.
     */
    public final ComposerUpdate insertAtRoomMentionAtSuggestion(SuggestionPattern suggestionPattern) {
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Java evaluates the arguments left to right, so the pattern is lowered after the
            // clone and inside try. If lowering throws, the finally still releases the count.
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_at_room_mention_at_suggestion(cloneHandle,
                    FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterTypeSuggestionPattern.INSTANCE,
                            suggestionPattern), status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Inserts a mention linking url, shown as text, at the place given by suggestion. url and text
     * are lowered with FfiConverterString, and the attribute list is always the empty list built
     * below, so callers cannot pass attributes.
     */
    public final ComposerUpdate insertMentionAtSuggestion(
        String url, 
        String text, 
        SuggestionPattern suggestion
    ) {
        // The mention is inserted without extra attributes.
        EmptyList attributes = EmptyList.INSTANCE;
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Arguments are lowered in the order url, text, suggestion, attributes. No
            // CharsetEncoder is built here, so this method declares no CharacterCodingException.
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_mention_at_suggestion(cloneHandle,
                    FfiConverterString.lower(url), FfiConverterString.lower(text),
                    FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterTypeSuggestionPattern.INSTANCE,
                            suggestion),
                    FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterSequenceTypeAttribute.INSTANCE,
                            attributes), status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Toggle italic.
     */
    public final ComposerUpdate italic() {
        // Toggles italic through the native italic function. Apart from that function name, the
        // steps are the same as bold.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_italic(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Toggle ordered list
     */
    public final ComposerUpdate orderedList() {
        // Toggles an ordered list. A status check that raises here leaves callCounter where it was
        // before the call, since the increment and the decrement always pair up.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_ordered_list(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Toggle quote
     */
    public final ComposerUpdate quote() {
        // Toggles a quote block via the native quote function and returns the resulting
        // ComposerUpdate.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_quote(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Redo the last action performed in the composer.
     */
    public final ComposerUpdate redo() {
        // This class keeps no history of its own; redo and undo only forward to their native
        // functions.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_redo(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Remove Links from the composer model
     */
    public final ComposerUpdate removeLinks() {
        // Removes links via the native remove_links function, passing no arguments beyond the
        // cloned handle and the status.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_remove_links(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Replaces text in the current selection.
     */
    public final ComposerUpdate replaceText(String newText) throws CharacterCodingException {
        // Replaces the selection with newText, which is encoded to UTF-8 by hand into a
        // RustBuffer. Encoding happens after the clone and inside try, so an encoding failure
        // still releases the count.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Encode the text as UTF-8 into a freshly allocated Rust buffer.
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            // REPORT makes encode throw a CharacterCodingException on malformed input, such as an
            // unpaired surrogate, instead of substituting. The method declares that exception, and
            // it reaches the caller after the finally runs.
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            // Example: "héllo" is 5 chars but 6 UTF-8 bytes, since é needs two, so the encoded
            // buffer's limit is 6.
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(newText));
            // Allocated to exactly encoded.limit() bytes so the put below fills it completely; an
            // empty string yields a zero-length buffer.
            RustBuffer.ByValue textBuffer = RustBuffer$Companion.alloc_VKZWuLQ$library_release(encoded.limit());
            // encode returns its buffer ready for reading, with position 0 and the limit at the
            // byte count, so put copies every encoded byte.
            textBuffer.asByteBuffer().put(encoded);
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text(cloneHandle,
                    textBuffer, status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Replaces text in an arbitrary start..end range.
     */
    public final ComposerUpdate replaceTextIn_BltQuoY(
        int start, 
        int end, 
        String newText
    ) throws CharacterCodingException {
        // Replaces the text between start and end with newText, encoded the same way as in
        // replaceText. start and end are passed unchecked.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Encode the text as UTF-8 into a freshly allocated Rust buffer.
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(newText));
            RustBuffer.ByValue textBuffer = RustBuffer$Companion.alloc_VKZWuLQ$library_release(encoded.limit());
            textBuffer.asByteBuffer().put(encoded);
            // The encoded text comes before start and end in the native argument list, even though
            // the Java parameters put it last.
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text_in(cloneHandle,
                    textBuffer, start, end, status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Replaces the text matched by suggestionPattern with receivedNewText. The text is
     * hand-encoded like replaceText, and the pattern is lowered with
     * FfiConverterTypeSuggestionPattern.
     */
    public final ComposerUpdate replaceTextSuggestion(
        String receivedNewText, 
        SuggestionPattern suggestionPattern
    ) throws CharacterCodingException {
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Encode the text as UTF-8 into a freshly allocated Rust buffer.
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            // A new encoder is made per call, because a CharsetEncoder is not safe to share
            // between threads and calls on this object may come from several threads.
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(receivedNewText));
            RustBuffer.ByValue textBuffer = RustBuffer$Companion.alloc_VKZWuLQ$library_release(encoded.limit());
            textBuffer.asByteBuffer().put(encoded);
            // The trailing byte is always 1 here; callers have no parameter to change it.
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text_suggestion(cloneHandle,
                    textBuffer,
                    FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterTypeSuggestionPattern.INSTANCE,
                            suggestionPattern), (byte) 1, status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Sets the current selection.
     */
    public final ComposerUpdate select_feOb9K0(int start, int end) {
        // Sets the selection to start..end. As in deleteIn_feOb9K0, both values reach native code
        // exactly as given, and the reply is a ComposerUpdate like any edit.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_select(cloneHandle,
                    start, end, status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Sets the current content of the composer, parsed as HTML
     */
    public final ComposerUpdate setContentFromHtml(String newText) throws CharacterCodingException {
        // Replaces the whole content by parsing newText as HTML. The text is hand-encoded like
        // replaceText, but the status is checked with DomCreationException's ErrorHandler rather
        // than the null handler.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            DomCreationException$ErrorHandler handler = DomCreationException.ErrorHandler;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Encode the text as UTF-8 into a freshly allocated Rust buffer.
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(newText));
            RustBuffer.ByValue textBuffer = RustBuffer$Companion.alloc_VKZWuLQ$library_release(encoded.limit());
            textBuffer.asByteBuffer().put(encoded);
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_content_from_html(cloneHandle,
                    textBuffer, status);
            // Whatever this handler raises passes through the finally first, so the count is
            // released before the caller sees it.
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Sets the current content of the composer, parsed as Markdown
     */
    public final ComposerUpdate setContentFromMarkdown(String newText) throws CharacterCodingException {
        // Markdown counterpart of setContentFromHtml, with the same encoding and the same
        // DomCreationException handler but a different native function.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            DomCreationException$ErrorHandler handler = DomCreationException.ErrorHandler;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Encode the text as UTF-8 into a freshly allocated Rust buffer.
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(newText));
            RustBuffer.ByValue textBuffer = RustBuffer$Companion.alloc_VKZWuLQ$library_release(encoded.limit());
            textBuffer.asByteBuffer().put(encoded);
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_content_from_markdown(cloneHandle,
                    textBuffer, status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Sets the current selection to be a link with the given url.
     */
    public final ComposerUpdate setLink(String newText) throws CharacterCodingException {
        // The link is set without extra attributes.
        EmptyList attributes = EmptyList.INSTANCE;
        // Makes the selection a link to the url in newText. The url is hand-encoded with REPORT
        // like replaceText, and the attribute list is always the empty list lowered by
        // FfiConverterSequenceTypeAttribute.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Encode the url as UTF-8 into a freshly allocated Rust buffer.
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(newText));
            RustBuffer.ByValue textBuffer = RustBuffer$Companion.alloc_VKZWuLQ$library_release(encoded.limit());
            textBuffer.asByteBuffer().put(encoded);
            // The url buffer precedes the attribute buffer, and the empty list is lowered anew on
            // every call.
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_link(cloneHandle,
                    textBuffer,
                    FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterSequenceTypeAttribute.INSTANCE,
                            attributes), status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Sets the current selection to be a link with the given url and text.
     */
    public final ComposerUpdate setLinkWithText(
        String newText, 
        String text
    ) {
        // The link is set without extra attributes.
        EmptyList attributes = EmptyList.INSTANCE;
        // Sets a link with url newText and visible text text. Both strings go through
        // FfiConverterString.lower rather than a hand-built encoder, so this method declares no
        // CharacterCodingException, and attributes are again always empty.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            // Both strings are lowered before the native call, in parameter order, followed by the
            // attribute buffer.
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_link_with_text(cloneHandle,
                    FfiConverterString.lower(newText), FfiConverterString.lower(text),
                    FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterSequenceTypeAttribute.INSTANCE,
                            attributes), status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Toggle strike through.
     */
    public final ComposerUpdate strikeThrough() {
        // Toggles strike-through via the native strike_through function.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_strike_through(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Toggle underline.
     */
    public final ComposerUpdate underline() {
        // Toggles underline via the native underline function. A call made after destroy with
        // nothing in progress stops at the zero check before any clone is taken.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_underline(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Undo the last action performed in the composer.
     */
    public final ComposerUpdate undo() {
        // Undoes through the native undo function; like redo, nothing is recorded on the Java
        // side.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_undo(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Returns a new handle to the same native object by calling the native clone function on the
     * stored handle. Each method calls this only after raising callCounter, so the stored handle
     * is not cleaned while it is being cloned.
     */
    public final long uniffiCloneHandle() {
        long sourceHandle = this.handle;
        // 0 marks an object with no native handle; this throws InternalException before any native
        // call is made with it.
        if (sourceHandle == 0L) {
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
        }

        UniffiRustCallStatus status = new UniffiRustCallStatus();
        long ret = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_clone_composermodel(sourceHandle,
                status);
        // Checked with the null handler before returning, so a failed clone never reaches the
        // calling method's own native call.
        Wysiwyg_composerKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
        return ret;
    }

    /**
     * Unindent the selected text.
     */
    public final ComposerUpdate unindent() {
        // Unindents the selection through the native unindent function, the reverse of indent.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_unindent(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }

    /**
     * Toggle unordered list
     */
    public final ComposerUpdate unorderedList() {
        // Toggles an unordered list through the native unordered_list function; its steps mirror
        // orderedList.
        final UniffiCleaner$Cleanable cleanable = this.cleanable;
        long counter;
        do {
            counter = callCounter.get();
            if (counter == 0) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel object has already been destroyed");
                return null;
            } else if (counter == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ComposerModel call counter would overflow");
                return null;
            }
        } while (!callCounter.compareAndSet(counter, counter + 1));

        long update;
        try {
            long cloneHandle = this.uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            update = UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_unordered_list(cloneHandle,
                    status);
            Wysiwyg_composerKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return new ComposerUpdate(update);
    }
}
