/*
 * Lists four device collection strategies, ranging from all devices to only trusted ones. The
 * declaration order fixes each constant's ordinal.
 */
package uniffi.matrix_sdk_crypto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CollectStrategy {
    ALL_DEVICES,
    ERROR_ON_VERIFIED_USER_PROBLEM,
    IDENTITY_BASED_STRATEGY,
    ONLY_TRUSTED_DEVICES;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final CollectStrategy$Companion Companion = new CollectStrategy$Companion();
}
