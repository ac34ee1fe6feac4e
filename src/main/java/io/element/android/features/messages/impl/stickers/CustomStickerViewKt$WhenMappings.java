/*
 * Builds four lookup tables, once when the class loads, that turn an enum constant's ordinal into
 * a case number for the view's switches over picker source, custom sticker status, shared field
 * and availability. Each array is sized by values().length, so every constant has a slot, and any
 * slot left unset stays 0. Each store is wrapped so that a NoSuchFieldError, raised if a constant
 * is absent at run time, skips only that entry instead of failing class initialization.
 */
package io.element.android.features.messages.impl.stickers;

public abstract class CustomStickerViewKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        int[] sourceMapping = new int[StickerPickerSource.values().length];
        try {
            sourceMapping[StickerPickerSource.Packs.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sourceMapping[StickerPickerSource.Custom.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = sourceMapping;
        // Case numbers do not follow ordinals here: Unavailable has ordinal 0 but maps to 6, while
        // Disclosure, ordinal 1, maps to 1 and Ready, ordinal 3, maps to 3.
        int[] statusMapping = new int[CustomStickerStatus.values().length];
        try {
            statusMapping[CustomStickerStatus.Disclosure.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[CustomStickerStatus.Loading.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[CustomStickerStatus.Ready.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[CustomStickerStatus.ProviderError.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[CustomStickerStatus.UnsupportedWebView.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[CustomStickerStatus.Unavailable.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = statusMapping;
        // For shared fields each case number is the ordinal plus one; for example UserId, ordinal
        // 0, maps to 1.
        int[] sharedFieldMapping = new int[CustomStickerSharedField.values().length];
        try {
            sharedFieldMapping[CustomStickerSharedField.UserId.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sharedFieldMapping[CustomStickerSharedField.RoomId.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            sharedFieldMapping[CustomStickerSharedField.DisplayName.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            sharedFieldMapping[CustomStickerSharedField.AvatarUrl.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$2 = sharedFieldMapping;
        // Availability constants get cases 1 to 6 in the listed order, with Loading first and
        // Missing last.
        int[] availabilityMapping = new int[CustomStickerAvailability.values().length];
        try {
            availabilityMapping[CustomStickerAvailability.Loading.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            availabilityMapping[CustomStickerAvailability.UnsupportedAuthentication.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            availabilityMapping[CustomStickerAvailability.Invalid.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            availabilityMapping[CustomStickerAvailability.Ready.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            availabilityMapping[CustomStickerAvailability.Disabled.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            availabilityMapping[CustomStickerAvailability.Missing.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$3 = availabilityMapping;
    }
}
