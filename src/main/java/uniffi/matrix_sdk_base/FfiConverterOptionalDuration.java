/*
 * Serializes an optional Duration into a byte buffer as a presence byte, then the seconds as a
 * long and the nanoseconds as an int.
 */
package uniffi.matrix_sdk_base;

import java.nio.ByteBuffer;
import java.time.Duration;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

public final class FfiConverterOptionalDuration implements FfiConverterRustBuffer<Duration> {
    public static final FfiConverterOptionalDuration INSTANCE = new FfiConverterOptionalDuration();

    @Override // uniffi.matrix_sdk_base.FfiConverterRustBuffer
    public final long allocationSize_I7RO_PI(Duration duration) {
        // An absent value needs only its presence byte; a present one takes 1 + 8 + 4 = 13 bytes.
        if (duration == null) {
            return 1L;
        }
        return 13L;
    }

    public final void write(Duration duration, ByteBuffer byteBuffer) {
        if (duration == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        // A negative value is passed to the error helper after the presence byte is already
        // written, and no payload follows it.
        if (duration.getSeconds() < 0) {
            _UtilJvmKt$$ExternalSyntheticLambda0.m$1("Invalid duration, must be non-negative");
            return;
        }
        if (duration.getNano() < 0) {
            _UtilJvmKt$$ExternalSyntheticLambda0.m$1("Invalid duration, nano value must be non-negative");
        } else {
            // Writes the seconds and then the nanoseconds, which is the 12 bytes counted after the
            // presence byte.
            byteBuffer.putLong(duration.getSeconds());
            byteBuffer.putInt(duration.getNano());
        }
    }
}
