// Stands in for an R8 outline (no library holds it): the size sums, string encoding and hash steps the binding converters and data classes share.
package com.caverock.androidsvg;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Iterator;
import java.util.List;

public final class SVGParser$$ExternalSyntheticOutline1 {
    private SVGParser$$ExternalSyntheticOutline1() {
    }

    public static int m(Object value, int accumulated, int multiplier) {
        return (accumulated + value.hashCode()) * multiplier;
    }

    /** n units of a bytes each, plus b and c. */
    public static long m(int n, long a, long b, long c) {
        return n * a + b + c;
    }

    /** n units of a bytes each, plus b, c and d. */
    public static long m(int n, long a, long b, long c, long d) {
        return n * a + b + c + d;
    }

    /** Adds the size a + b to the list of sizes. */
    public static void m(long a, long b, List<Long> sizes) {
        sizes.add(a + b);
    }

    /** Writes the element count and hands back an iterator over the elements. */
    public static Iterator m(List list, ByteBuffer buf) {
        buf.putInt(list.size());
        return list.iterator();
    }

    /** Writes the encoded text with its byte length in front. */
    public static void m(ByteBuffer encoded, ByteBuffer buf, ByteBuffer bytes) {
        buf.putInt(encoded.limit());
        buf.put(bytes);
    }

    /** Reads the bytes of a string whose length was read already, and decodes them. */
    public static String m(ByteBuffer buf, byte[] bytes, byte[] decoded, Charset charset) {
        buf.get(bytes);
        return new String(decoded, charset);
    }

    /** The end of a toString: the values, then the closing character. */
    public static String m(StringBuilder builder, Object values, char end) {
        builder.append(values);
        builder.append(end);
        return builder.toString();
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

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
