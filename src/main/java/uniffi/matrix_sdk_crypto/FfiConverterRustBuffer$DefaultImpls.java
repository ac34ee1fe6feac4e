/*
 * Copies a value into freshly allocated native memory for the crypto library. The converter first
 * reports how many bytes it needs, and that many are allocated natively and the call status is
 * checked. The converter then writes through a big-endian ByteBuffer over the memory, and the
 * final position becomes the buffer's len field. On any exception the buffer is released back to
 * Rust and the error is rethrown, so the caller never receives a half-written buffer.
 */
package uniffi.matrix_sdk_crypto;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.UnsignedKt;

import okio.Path$$ExternalSyntheticBUOutline0;

public abstract class FfiConverterRustBuffer$DefaultImpls {
    public static <KotlinType> RustBuffer.ByValue lowerIntoRustBuffer(FfiConverterRustBuffer<KotlinType> ffiConverterRustBuffer, KotlinType value) {
        RustBuffer$Companion companion = RustBuffer.Companion;
        long allocationSize = ffiConverterRustBuffer.allocationSize_I7RO_PI(value);
        companion.getClass();
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        UniffiLib uniffiLibInstance = UniffiLib.INSTANCE;
        RustBuffer.ByValue rustBuffer = uniffiLibInstance.ffi_matrix_sdk_crypto_rustbuffer_alloc(allocationSize, status);
        Matrix_sdk_cryptoKt._access$uniffiCheckCallStatus(status);
        Pointer pointer = rustBuffer.data;
        if (pointer == null) {
            // If the allocation yields no data pointer, the size that was asked for is reported in
            // unsigned base 10.
            Path$$ExternalSyntheticBUOutline0.m$1((Object) UnsignedKt.ulongToString(allocationSize, 10));
            return null;
        }
        try {
            ByteBuffer byteBuffer = pointer.getByteBuffer(0L, rustBuffer.capacity);
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
            ffiConverterRustBuffer.write(value, byteBuffer);
            rustBuffer.writeField("len", Long.valueOf(byteBuffer.position()));
            return rustBuffer;
        } catch (Throwable e) {
            RustBuffer.Companion.getClass();
            RustBuffer$Companion.free$sdk_android_release(rustBuffer);
            throw e;
        }
    }
}
