// Stands in for an R8 outline (no library holds it): the callers' require() failure, as an IllegalArgumentException.
package okhttp3.internal;

public final class _UtilJvmKt$$ExternalSyntheticLambda0 {
    public static void m$1(String message) {
        throw new IllegalArgumentException(message);
    }
}
