// Stand-in for the R8 outline helper of this name (a shared hash step of data classes): only the overloads called.
package androidx.camera.core;

public final class CameraSelector$$ExternalSyntheticOutline0 {
    private CameraSelector$$ExternalSyntheticOutline0() {
    }

    public static int m(long value, int accumulated, int multiplier) {
        return (accumulated + Long.hashCode(value)) * multiplier;
    }

    public static StringBuilder m(String first, String value1, String second, String value2, String third) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(value1);
        builder.append(second);
        builder.append(value2);
        builder.append(third);
        return builder;
    }
}
