/*
 * Serializes a raw X.509 signature as three fields in order. First come the signature bytes with a
 * 4-byte length prefix, then the certificate chain as UTF-8 with a 4-byte length prefix. Last
 * comes the signature scheme as a 4-byte int.
 */
package uniffi.matrix_sdk_crypto;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;

public final class FfiConverterTypeRawX509Signature implements FfiConverterRustBuffer<RawX509Signature> {
    public static final FfiConverterTypeRawX509Signature INSTANCE = new FfiConverterTypeRawX509Signature();

    @Override // uniffi.matrix_sdk_crypto.FfiConverterRustBuffer
    public final long allocationSize_I7RO_PI(RawX509Signature rawX509Signature) {
        rawX509Signature.getClass();
        long length = SVGParser$$ExternalSyntheticOutline1.m(rawX509Signature.getCertificateChain().length(), 3L, 4L,
                rawX509Signature.getSignatureBytes().length + 4L);
        rawX509Signature.getSignatureScheme().getClass();
        // The 4 added last covers the scheme int written at the end of write.
        return length + 4;
    }

    @Override // uniffi.matrix_sdk_crypto.FfiConverterRustBuffer
    public final void write(RawX509Signature rawX509Signature, ByteBuffer byteBuffer) {
        rawX509Signature.getClass();
        byte[] signatureBytes = rawX509Signature.getSignatureBytes();
        byteBuffer.putInt(signatureBytes.length);
        byteBuffer.put(signatureBytes);
        // The encoder is set to REPORT, so characters that cannot be encoded raise an error
        // instead of being replaced.
        ByteBuffer encoded = SVGParser$$ExternalSyntheticOutline1.m(Charsets.UTF_8.newEncoder(),
                CodingErrorAction.REPORT, rawX509Signature.getCertificateChain());
        byteBuffer.putInt(encoded.limit());
        byteBuffer.put(encoded);
        X509SignatureScheme signatureScheme = rawX509Signature.getSignatureScheme();
        signatureScheme.getClass();
        // The scheme goes out as its ordinal plus one, so RSA_PSS_SHA512, the first constant, is
        // written as 1.
        byteBuffer.putInt(signatureScheme.ordinal() + 1);
    }
}
