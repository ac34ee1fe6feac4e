/*
 * Encodes ThumbnailInfo, which has four optional fields (height, width, mimetype, size), for the
 * FFI boundary. Each field is preceded by a presence byte, 0 for null and 1 for set. Numbers then
 * take an 8-byte long, and the mimetype takes a 4-byte length plus its UTF-8 bytes. read consumes
 * the fields in the same order write emits them, and allocationSize_I7RO_PI sizes the buffer ahead
 * of write.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.ULong;
import kotlin.text.Charsets;

public final class FfiConverterTypeThumbnailInfo implements FfiConverterRustBuffer {
    public static final FfiConverterTypeThumbnailInfo INSTANCE = new FfiConverterTypeThumbnailInfo();

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        ThumbnailInfo thumbnailInfo = (ThumbnailInfo) obj;
        thumbnailInfo.getClass();
        // Each optional long is a flag byte plus 8 bytes when present, or just the flag when null.
        long height_6VbMDqA = (thumbnailInfo.getHeight_6VbMDqA() == null ? 1L : 9L) + (thumbnailInfo.getWidth_6VbMDqA() == null ? 1L : 9L);
        String mimetype = thumbnailInfo.getMimetype();
        // Example: height set, width null, mimetype "image/png" (9 chars) and size null gives 9 +
        // 1 + 32 + 1 = 43 bytes; all four null gives 4.
        return height_6VbMDqA + (mimetype == null ? 1L : (mimetype.length() * 3L) + 5L) + (thumbnailInfo.getSize_6VbMDqA() == null ? 1L : 9L);
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue byValue) {
        return (ThumbnailInfo) FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, byValue);
    }

    @Override
    public final ThumbnailInfo read(ByteBuffer byteBuffer) {
        // The flag byte is read first, and getLong runs only when the flag is non-zero, so a null
        // field consumes exactly one byte.
        Long height = byteBuffer.get() == 0 ? null : Long.valueOf(byteBuffer.getLong());
        Long width = byteBuffer.get() == 0 ? null : Long.valueOf(byteBuffer.getLong());
        String mimetype;
        if (byteBuffer.get() == 0) {
            mimetype = null;
        } else {
            // The length prefix counts bytes, so the array matches what write emitted from the
            // encoder's limit.
            byte[] bytes = new byte[byteBuffer.getInt()];
            byteBuffer.get(bytes);
            mimetype = new String(bytes, Charsets.UTF_8);
        }
        Long size = byteBuffer.get() == 0 ? null : Long.valueOf(byteBuffer.getLong());
        return new ThumbnailInfo(height, width, mimetype, size);
    }

    public final void write(ThumbnailInfo thumbnailInfo, ByteBuffer byteBuffer) {
        thumbnailInfo.getClass();
        Long height_6VbMDqA = thumbnailInfo.getHeight_6VbMDqA();
        if (height_6VbMDqA == null) {
            byteBuffer.put((byte) 0);
        } else {
            byteBuffer.put((byte) 1);
            // The raw long value is written, and read restores it with getLong.
            byteBuffer.putLong(height_6VbMDqA.longValue());
        }
        Long width_6VbMDqA = thumbnailInfo.getWidth_6VbMDqA();
        if (width_6VbMDqA == null) {
            byteBuffer.put((byte) 0);
        } else {
            byteBuffer.put((byte) 1);
            byteBuffer.putLong(width_6VbMDqA.longValue());
        }
        String mimetype = thumbnailInfo.getMimetype();
        if (mimetype == null) {
            byteBuffer.put((byte) 0);
        } else {
            byteBuffer.put((byte) 1);
            ByteBuffer encoded;
            try {
                CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
                // Malformed input makes the encoder throw CharacterCodingException rather than
                // substitute replacement bytes.
                encoder.onMalformedInput(CodingErrorAction.REPORT);
                encoded = encoder.encode(CharBuffer.wrap(mimetype));
            } catch (CharacterCodingException e) {
                // Rethrows the checked exception unchanged without a throws clause.
                throw sneakyThrow(e);
            }
            byteBuffer.putInt(encoded.limit());
            byteBuffer.put(encoded);
        }
        Long size_6VbMDqA = thumbnailInfo.getSize_6VbMDqA();
        if (size_6VbMDqA == null) {
            byteBuffer.put((byte) 0);
        } else {
            byteBuffer.put((byte) 1);
            byteBuffer.putLong(size_6VbMDqA.longValue());
        }
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        // Interface overload that casts and delegates.
        write((ThumbnailInfo) obj, byteBuffer);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
