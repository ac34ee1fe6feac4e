/*
 * Precomputed table mapping each Phase ordinal to a switch case number: Loading 1, Ready 2,
 * Unopened 3, Retired 4. Each store sits in its own try block. A constant missing at run time then
 * throws NoSuchFieldError there, which is caught, so its slot stays 0 and the table still builds.
 */
package io.element.android.features.messages.impl.stickers;

public abstract class CustomStickerHost$WhenMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[CustomStickerHost$Phase.values().length];
        try {
            iArr[CustomStickerHost$Phase.Loading.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CustomStickerHost$Phase.Ready.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[CustomStickerHost$Phase.Unopened.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[CustomStickerHost$Phase.Retired.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
