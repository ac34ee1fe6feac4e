package uniffi.matrix_sdk_crypto;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * JNA lays out fields in this order, so it must match the native struct exactly. capacity and len
 * are unsigned on the native side.
 */
@Structure.FieldOrder({"capacity", "len", "data"})
public class RustBuffer extends Structure {
    public static final RustBuffer$Companion Companion = new RustBuffer$Companion();

    public long capacity;
    public long len;
    public Pointer data;

    public static class ByValue extends RustBuffer implements Structure.ByValue {
    }

    public static class ByReference extends RustBuffer implements Structure.ByReference {
    }

    public final ByteBuffer asByteBuffer() {
        if (this.data == null) {
            return null;
        }
        ByteBuffer buffer = this.data.getByteBuffer(0L, this.len);
        buffer.order(ByteOrder.BIG_ENDIAN);
        return buffer;
    }
}
