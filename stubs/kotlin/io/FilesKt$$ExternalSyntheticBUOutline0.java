// Stands in for an R8 outline (no library holds it): the callers' RuntimeException for an unknown variant tag.
package kotlin.io;

public final class FilesKt$$ExternalSyntheticBUOutline0 {
    public static void m$1(String message) {
        throw new RuntimeException(message);
    }
}
