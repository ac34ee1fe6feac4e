/*
 * Lists three encryption states, where UNKNOWN sits beside the two definite answers; the
 * declaration order fixes each ordinal.
 */
package uniffi.matrix_sdk_base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EncryptionState {
    ENCRYPTED,
    NOT_ENCRYPTED,
    UNKNOWN;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final EncryptionState$Companion Companion = new EncryptionState$Companion();
}
