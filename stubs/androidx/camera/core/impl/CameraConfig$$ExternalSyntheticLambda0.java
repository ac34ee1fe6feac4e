// Stand-in for CameraX's R8 outline CameraConfig$$ExternalSyntheticLambda0 (Google Maven only): appends a number and a text to a builder.
package androidx.camera.core.impl;

public final class CameraConfig$$ExternalSyntheticLambda0 {
    public static String m(int value, String suffix, StringBuilder builder) {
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

    /** One step of a hash fold: adds the flag's hash and multiplies. */
    public static int m(int hash, int multiplier, boolean flag) {
        return (hash + Boolean.hashCode(flag)) * multiplier;
    }
}
