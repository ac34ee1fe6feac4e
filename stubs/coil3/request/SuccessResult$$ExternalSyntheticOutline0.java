// Stand-in for the R8 outline helper of this name (a shared hash step of data classes): only the overloads called.
package coil3.request;

public final class SuccessResult$$ExternalSyntheticOutline0 {
    private SuccessResult$$ExternalSyntheticOutline0() {
    }

    public static int m(int accumulated, int multiplier, String value) {
        return (accumulated + value.hashCode()) * multiplier;
    }
}
