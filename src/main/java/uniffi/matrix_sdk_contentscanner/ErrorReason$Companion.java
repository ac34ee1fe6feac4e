package uniffi.matrix_sdk_contentscanner;

/**
 * The enum's companion; it holds no members.
 */
public final class ErrorReason$Companion {
}
