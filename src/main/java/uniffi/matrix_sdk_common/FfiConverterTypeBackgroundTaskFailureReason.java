/*
 * Decodes a background task failure reason from a byte buffer. A 4-byte tag picks the variant, and
 * each string follows as a 4-byte length and then its UTF-8 bytes.
 */
package uniffi.matrix_sdk_common;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.io.FilesKt$$ExternalSyntheticBUOutline0;
import kotlin.text.Charsets;

public final class FfiConverterTypeBackgroundTaskFailureReason {
    public static final FfiConverterTypeBackgroundTaskFailureReason INSTANCE = new FfiConverterTypeBackgroundTaskFailureReason();

    public final Object read(ByteBuffer byteBuffer) {
        // Tag 1 is Panic, tag 2 is Error with one required string, and tag 3 is EarlyTermination
        // with no payload; any other tag goes to the error helper.
        int i = byteBuffer.getInt();
        if (i == 1) {
            // Two optional strings, each preceded by a presence byte
            String message = null;
            // A zero presence byte leaves the field null and reads no length or bytes. For
            // example, the bytes 00, 01, 00000002 and then "ok" give a null message and the
            // details "ok".
            if (byteBuffer.get() != 0) {
                byte[] bytes = new byte[byteBuffer.getInt()];
                byteBuffer.get(bytes);
                Charset charset = Charsets.UTF_8;
                message = new String(bytes, charset);
            }
            String details = null;
            if (byteBuffer.get() != 0) {
                byte[] bytes = new byte[byteBuffer.getInt()];
                byteBuffer.get(bytes);
                Charset charset = Charsets.UTF_8;
                details = new String(bytes, charset);
            }
            return new BackgroundTaskFailureReason.Panic(message, details);
        }
        if (i == 2) {
            byte[] bytes = new byte[byteBuffer.getInt()];
            byteBuffer.get(bytes);
            Charset charset = Charsets.UTF_8;
            return new BackgroundTaskFailureReason.Error(new String(bytes, charset));
        }
        if (i == 3) {
            return BackgroundTaskFailureReason.EarlyTermination.INSTANCE;
        }
        FilesKt$$ExternalSyntheticBUOutline0.m$1("invalid enum value, something is very wrong!!");
        return null;
    }
}
