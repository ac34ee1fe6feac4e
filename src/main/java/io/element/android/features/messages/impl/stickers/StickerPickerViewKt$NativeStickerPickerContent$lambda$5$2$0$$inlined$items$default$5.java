/*
 * Draws one cell of a lazy sticker grid. Given the grid scope, an index, a composer and change
 * flags, it looks up the sticker at that index in $items and draws a StickerTile. The flags let it
 * skip the work when nothing changed. Otherwise the tile gets the state's submitting flag, the
 * hide-media flag, the show and validate callbacks, and a click handler. That handler is
 * remembered across recompositions and is rebuilt only when the state, pack or item instance
 * changes.
 */
package io.element.android.features.messages.impl.stickers;

import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;

import java.lang.invoke.VarHandle;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class StickerPickerViewKt$NativeStickerPickerContent$lambda$5$2$0$$inlined$items$default$5 implements Function4 {
    public boolean $hideMediaContent$inlined;
    public List $items;
    public Function0 $onShowMedia$inlined;
    public Function2 $onValidateMedia$inlined;
    public NativeStickerPack $selectedPack$inlined;
    public StickerPickerState $state$inlined;

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyGridItemScopeImpl lazyGridItemScopeImpl = (LazyGridItemScopeImpl) scopeArg;
        int intValue = ((Number) indexArg).intValue();
        GapComposer composer = (GapComposer) composerArg;
        int intValue2 = ((Number) changedArg).intValue();
        NativeStickerPack nativeStickerPack = this.$selectedPack$inlined;
        StickerPickerState stickerPickerState = this.$state$inlined;
        // If the scope bits (mask 6) are still 0, the scope is compared: 4 marks it changed and 2
        // marks it the same.
        if ((intValue2 & 6) == 0) {
            intValue2 |= composer.changed(lazyGridItemScopeImpl) ? 4 : 2;
        }
        // Likewise, the index bits (mask 48) get 32 for changed and 16 for same.
        if ((intValue2 & 48) == 0) {
            intValue2 |= composer.changed(intValue) ? 32 : 16;
        }
        // Skipping is allowed only when flags & 147 equals 146, which means bits 2, 16 and 128 are
        // set and bit 1 is clear. For example, flags of 18 give 18, so the tile still runs.
        if (composer.shouldExecute((intValue2 & 147) != 146, intValue2 & 1)) {
            NativeStickerItem nativeStickerItem = (NativeStickerItem) this.$items.get(intValue);
            composer.startReplaceGroup(-1179069900);
            // Keying the group by the item's selection keeps each tile's remembered values
            // attached to the same sticker when items move.
            composer.startMovableGroup(-38034513, nativeStickerItem.selection);
            boolean isSubmitting = stickerPickerState.isSubmitting();
            boolean hideMediaContent = this.$hideMediaContent$inlined;
            Function0 function0 = this.$onShowMedia$inlined;
            Function2 function2 = this.$onValidateMedia$inlined;
            boolean changedInstance = composer.changedInstance(stickerPickerState) | composer.changedInstance(nativeStickerPack) | composer.changedInstance(nativeStickerItem);
            Object rememberedValue = composer.rememberedValue();
            // A new handler is built when any of the three instances changed or nothing has been
            // stored yet.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                StickerPickerViewKt$NativeStickerPickerContent$2$3$1$2$1$1 onClick = new StickerPickerViewKt$NativeStickerPickerContent$2$3$1$2$1$1();
                rememberedValue = onClick;
                onClick.$state = stickerPickerState;
                onClick.$selectedPack = nativeStickerPack;
                onClick.$item = nativeStickerItem;
                // The fence orders the field writes before the handler is stored and used.
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(rememberedValue);
            }
            StickerPickerViewKt.StickerTile(nativeStickerItem, isSubmitting, hideMediaContent, function0, function2, (Function0) rememberedValue, null, composer, 0);
            composer.endMovableGroup();
            composer.endReplaceGroup();
        } else {
            // When nothing changed, the previous output for this cell is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
