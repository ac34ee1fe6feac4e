/*
 * Converts EventOrTransactionId values to and from the byte layout passed to Rust. The layout is a
 * 4-byte variant tag (1 for EventId, 2 for TransactionId), then a 4-byte length, then the string's
 * UTF-8 bytes. allocationSize_I7RO_PI gives an upper bound on the bytes write produces. read
 * consumes the tag, length and bytes in the same order write emits them, so the three methods must
 * change together.
 */
package org.matrix.rustcomponents.sdk;

import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.io.FilesKt$$ExternalSyntheticBUOutline0;
import kotlin.text.Charsets;

public final class FfiConverterTypeEventOrTransactionId implements FfiConverterRustBuffer {
    public static final FfiConverterTypeEventOrTransactionId INSTANCE = new FfiConverterTypeEventOrTransactionId();

    @Override
    public final long allocationSize_I7RO_PI(Object value) {
        EventOrTransactionId value2 = (EventOrTransactionId) value;
        if (value2 instanceof EventOrTransactionId.EventId) {
            String eventId = ((EventOrTransactionId.EventId) value2).getEventId();
            // Each UTF-16 char encodes to at most three UTF-8 bytes, and 4 + 4 covers the tag and
            // the length. For example, "$abc" gives 4 * 3 + 8 = 20, though write emits only 12.
            return eventId.length() * 3L + 4 + 4;
        }
        if (value2 instanceof EventOrTransactionId.TransactionId) {
            String transactionId = ((EventOrTransactionId.TransactionId) value2).getTransactionId();
            return transactionId.length() * 3L + 4 + 4;
        }
        DecodeUtils$$ExternalSyntheticBUOutline0.m();
        return 0L;
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (EventOrTransactionId) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer buf) {
        // Assumes the buffer is positioned at the start of a value laid out by write; the tag
        // numbers here must match the ones write puts.
        int index = buf.getInt();
        if (index == 1) {
            int size = buf.getInt();
            byte[] byteArr = new byte[size];
            buf.get(byteArr);
            return new EventOrTransactionId.EventId(new String(byteArr, Charsets.UTF_8));
        }
        // Any tag other than 1 or 2 reaches the error call with this message, and null is returned
        // after it.
        if (index != 2) {
            FilesKt$$ExternalSyntheticBUOutline0.m$1("invalid enum value, something is very wrong!!");
            return null;
        }
        int size2 = buf.getInt();
        byte[] byteArr2 = new byte[size2];
        buf.get(byteArr2);
        return new EventOrTransactionId.TransactionId(new String(byteArr2, Charsets.UTF_8));
    }

    public static void write(EventOrTransactionId value, ByteBuffer buf) {
        if (value instanceof EventOrTransactionId.EventId) {
            // Tag 1 precedes the string, matching the first check in read.
            buf.putInt(1);
            String eventId = ((EventOrTransactionId.EventId) value).getEventId();
            // Strict UTF-8 encoding, written with its length prefix
            ByteBuffer encoded = SVGParser$$ExternalSyntheticOutline1.m(Charsets.UTF_8.newEncoder(),
                    CodingErrorAction.REPORT, eventId);
            SVGParser$$ExternalSyntheticOutline1.m(encoded, buf, encoded);
            return;
        }
        // Tag 2 marks a TransactionId, the second branch read accepts.
        if (value instanceof EventOrTransactionId.TransactionId) {
            buf.putInt(2);
            String transactionId = ((EventOrTransactionId.TransactionId) value).getTransactionId();
            ByteBuffer encoded2 = SVGParser$$ExternalSyntheticOutline1.m(Charsets.UTF_8.newEncoder(),
                    CodingErrorAction.REPORT, transactionId);
            SVGParser$$ExternalSyntheticOutline1.m(encoded2, buf, encoded2);
            return;
        }
        DecodeUtils$$ExternalSyntheticBUOutline0.m();
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        // Only casts; an argument of another type fails here with ClassCastException.
        write((EventOrTransactionId) value, buf);
    }
}
