package uniffi.matrix_sdk_crypto;

/**
 * The enum's companion; it holds no members.
 */
public final class X509SignatureScheme$Companion {
}
