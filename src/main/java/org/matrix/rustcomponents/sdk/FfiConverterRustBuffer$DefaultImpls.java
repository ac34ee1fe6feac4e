/*
 * Moves values into and out of native buffers through a converter's size, write and read methods,
 * and frees the buffer on every failure path and after each lift.
 */
package org.matrix.rustcomponents.sdk;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The bodies the converters share: lowering a value into a new RustBuffer and lifting one back.
 */
public abstract class FfiConverterRustBuffer$DefaultImpls {
    public static <T> RustBuffer.ByValue lowerIntoRustBuffer(FfiConverterRustBuffer<T> converter, T value) {
        // The buffer is sized from the converter's estimate, which can be larger than the bytes
        // actually written.
        long allocationSize = converter.allocationSize_I7RO_PI(value);
        RustBuffer.ByValue rbuf = RustBuffer$Companion.alloc(allocationSize);
        try {
            Pointer pointer = rbuf.data;
            ByteBuffer bbuf = pointer.getByteBuffer(0L, rbuf.capacity);
            bbuf.order(ByteOrder.BIG_ENDIAN);
            converter.write(value, bbuf);
            // len is set to the bytes really written. For example, the string "ab" is sized 4 + 2
            // * 3 = 10 but writes only 4 + 2 = 6 bytes, so len is 6 while capacity stays 10.
            rbuf.writeField("len", Long.valueOf(bbuf.position()));
            return rbuf;
        } catch (Throwable e) {
            // A failed write frees the new buffer before rethrowing.
            RustBuffer$Companion.free$sdk_android_release(rbuf);
            throw e;
        }
    }

    public static <T> T liftFromRustBuffer(FfiConverterRustBuffer<T> converter, RustBuffer.ByValue rbuf) {
        ByteBuffer byteBuf = rbuf.asByteBuffer();
        try {
            T item = converter.read(byteBuf);
            // Every byte must be consumed; bytes left over mean the reader and the writer disagree
            // on the layout.
            if (byteBuf.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            return item;
        } finally {
            // The buffer is freed whether reading succeeds or throws, so callers must not touch
            // rbuf afterwards.
            RustBuffer$Companion.free$sdk_android_release(rbuf);
        }
    }

    public static <T> T lift(FfiConverterRustBuffer<T> converter, RustBuffer.ByValue rbuf) {
        return liftFromRustBuffer(converter, rbuf);
    }
}
