package uniffi.matrix_sdk_base;

/**
 * The enum's companion; it holds no members.
 */
public final class EncryptionState$Companion {
}
