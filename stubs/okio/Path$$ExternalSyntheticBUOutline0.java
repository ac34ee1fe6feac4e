// Stands in for an R8 outline (no library holds it): the failed check()/error() of the callers, as an IllegalStateException.
package okio;

public final class Path$$ExternalSyntheticBUOutline0 {
    public static void m(String message) {
        throw new IllegalStateException(message);
    }

    public static void m$1(Object size) {
        throw new IllegalStateException("RustBuffer.alloc() returned null data pointer (size=" + size + ")");
    }
}
