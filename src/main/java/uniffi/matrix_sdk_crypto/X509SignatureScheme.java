/*
 * Holds the single signature scheme. Its converter writes the ordinal plus one, so inserting
 * constants before it would shift the values written.
 */
package uniffi.matrix_sdk_crypto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum X509SignatureScheme {
    RSA_PSS_SHA512;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final X509SignatureScheme$Companion Companion = new X509SignatureScheme$Companion();
}
