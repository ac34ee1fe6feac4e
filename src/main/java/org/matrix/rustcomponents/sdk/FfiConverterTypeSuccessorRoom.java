/*
 * Converts a SuccessorRoom, which holds a room ID string and an optional reason string, to and
 * from the byte layout used across the FFI boundary. The room ID goes first as a 4-byte length
 * followed by UTF-8 bytes. Then comes a flag byte and, when the flag is set, the reason in the
 * same length-prefixed form. read must consume the fields in exactly the order write emits them,
 * and allocationSize_I7RO_PI bounds the buffer size ahead of write.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;

public final class FfiConverterTypeSuccessorRoom implements FfiConverterRustBuffer {
    public static final FfiConverterTypeSuccessorRoom INSTANCE = new FfiConverterTypeSuccessorRoom();

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        SuccessorRoom successorRoom = (SuccessorRoom) obj;
        // Throws NullPointerException at once on a null argument, before any size is computed.
        successorRoom.getClass();
        // Three bytes per UTF-16 char bounds the UTF-8 size, plus 4 for the length prefix, so a
        // 10-char ID reserves 34 bytes.
        long length = (successorRoom.getRoomId().length() * 3L) + 4L;
        String reason = successorRoom.getReason();
        // A null reason costs only its flag byte; otherwise it is flag 1 + prefix 4 + 3 per char,
        // so "spam" reserves 17.
        return length + (reason == null ? 1L : (reason.length() * 3L) + 5L);
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (SuccessorRoom) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final Object read(ByteBuffer byteBuffer) {
        byte[] roomIdBytes = new byte[byteBuffer.getInt()];
        byteBuffer.get(roomIdBytes);
        Charset charset = Charsets.UTF_8;
        String read = new String(roomIdBytes, charset);
        String reason;
        // A zero flag means absent, and any other byte value is treated as present.
        if (byteBuffer.get() == 0) {
            reason = null;
        } else {
            byte[] reasonBytes = new byte[byteBuffer.getInt()];
            byteBuffer.get(reasonBytes);
            reason = new String(reasonBytes, charset);
        }
        return new SuccessorRoom(read, reason);
    }

    public final void write(SuccessorRoom successorRoom, ByteBuffer byteBuffer) {
        try {
            successorRoom.getClass();
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            // Malformed input throws CharacterCodingException instead of being replaced.
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer roomId = encoder.encode(CharBuffer.wrap(successorRoom.getRoomId()));
            // The prefix is the encoded byte count, not the char count, matching the array size
            // read allocates.
            byteBuffer.putInt(roomId.limit());
            byteBuffer.put(roomId);
            String reason = successorRoom.getReason();
            if (reason == null) {
                byteBuffer.put((byte) 0);
            } else {
                byteBuffer.put((byte) 1);
                CharsetEncoder reasonEncoder = Charsets.UTF_8.newEncoder();
                reasonEncoder.onMalformedInput(CodingErrorAction.REPORT);
                ByteBuffer encodedReason = reasonEncoder.encode(CharBuffer.wrap(reason));
                byteBuffer.putInt(encodedReason.limit());
                byteBuffer.put(encodedReason);
            }
        } catch (CharacterCodingException e) {
            // Surfaces the checked encoding exception unchanged without the method declaring it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        write((SuccessorRoom) obj, byteBuffer);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
