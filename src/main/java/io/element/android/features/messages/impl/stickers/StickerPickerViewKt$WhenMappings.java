/*
 * Maps each StickerPickerSource ordinal to a case number, Packs to 1 and Custom to 2, so code can
 * switch on the enum.
 */
package io.element.android.features.messages.impl.stickers;

public abstract class StickerPickerViewKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[StickerPickerSource.values().length];
        try {
            mapping[StickerPickerSource.Packs.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StickerPickerSource.Custom.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
