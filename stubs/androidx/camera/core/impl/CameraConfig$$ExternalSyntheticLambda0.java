// Stand-in for CameraX's R8 outline CameraConfig$$ExternalSyntheticLambda0 (Google Maven only): shared hash and toString steps of data classes, only the overloads called.
package androidx.camera.core.impl;

public final class CameraConfig$$ExternalSyntheticLambda0 {
    private CameraConfig$$ExternalSyntheticLambda0() {
    }

    public static int m(int value, int accumulated, int multiplier) {
        return (accumulated + Integer.hashCode(value)) * multiplier;
    }

    public static int m(int accumulated, int multiplier, boolean value) {
        return (accumulated + Boolean.hashCode(value)) * multiplier;
    }

    public static String m(int value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String m(String suffix, StringBuilder builder, boolean value) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Appends the text and the closing character. */
    public static String m(StringBuilder builder, String text, char end) {
        builder.append(text);
        builder.append(end);
        return builder.toString();
    }

    /** Joins three texts. */
    public static String m(String a, String b, String c) {
        return a + b + c;
    }
}
