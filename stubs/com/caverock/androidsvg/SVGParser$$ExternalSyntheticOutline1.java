// Stand-in for the R8 outline helper of this name (a shared hash step of data classes): only the overloads called.
package com.caverock.androidsvg;

public final class SVGParser$$ExternalSyntheticOutline1 {
    private SVGParser$$ExternalSyntheticOutline1() {
    }

    public static int m(Object value, int accumulated, int multiplier) {
        return (accumulated + value.hashCode()) * multiplier;
    }
}
