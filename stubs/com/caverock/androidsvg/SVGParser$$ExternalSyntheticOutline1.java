// Stands in for an R8 outline (no library holds it): the size sums and string encoding the binding converters share, and a hash-fold step.
package com.caverock.androidsvg;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public final class SVGParser$$ExternalSyntheticOutline1 {
    /** n units of a bytes each, plus b and c. */
    public static long m(int n, long a, long b, long c) {
        return n * a + b + c;
    }

    /** Encodes text with the encoder, reporting malformed input by the action. */
    public static ByteBuffer m(CharsetEncoder encoder, CodingErrorAction action, String text) {
        encoder.onMalformedInput(action);
        try {
            return encoder.encode(CharBuffer.wrap(text));
        } catch (CharacterCodingException e) {
            throw SVGParser$$ExternalSyntheticOutline1.<RuntimeException>sneakyThrow(e);
        }
    }

    /** One step of a hash fold: adds the value's hash and multiplies. */
    public static int m(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
