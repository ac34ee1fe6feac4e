/*
 * Lists ten error reason codes, some prefixed MCS and some prefixed M. The declaration order fixes
 * each constant's ordinal, so reordering the constants changes their ordinals.
 */
package uniffi.matrix_sdk_contentscanner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ErrorReason {
    MCS_MALFORMED_JSON,
    MCS_MEDIA_FAILED_TO_DECRYPT,
    M_MISSING_TOKEN,
    M_UNKNOWN_TOKEN,
    M_NOT_FOUND,
    MCS_MEDIA_NOT_CLEAN,
    MCS_MIME_TYPE_FORBIDDEN,
    MCS_BAD_DECRYPTION,
    M_UNKNOWN,
    MCS_MEDIA_REQUEST_FAILED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ErrorReason$Companion Companion = new ErrorReason$Companion();
}
