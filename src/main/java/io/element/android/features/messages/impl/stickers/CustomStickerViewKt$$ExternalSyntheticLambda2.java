/*
 * A two-argument function that re-invokes one of three composables with stored arguments when it
 * is called with a composer. The classId given at construction picks the target. f$0, f$1 and f$2
 * must be assigned before invoke, because invoke reads them as the state, the modifier and the
 * change flags.
 */
package io.element.android.features.messages.impl.stickers;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CustomStickerViewKt$$ExternalSyntheticLambda2 implements Function2 {
    public final int $r8$classId;
    public StickerPickerState f$0;
    public Modifier f$1;
    public int f$2;

    public CustomStickerViewKt$$ExternalSyntheticLambda2(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // 0 runs StickerPickerSourceSelector, 1 runs CustomStickerUnavailable, and any other value
        // falls through to CustomStickerDisclosure.
        switch (this.$r8$classId) {
            case 0:
                StickerPickerState state = this.f$0;
                Modifier modifier = this.f$1;
                int changed = this.f$2;
                GapComposer gapComposer = (GapComposer) obj;
                ((Integer) obj2).getClass();
                // The stored flags get bit 1 set before updateChangedFlags adjusts them; for f$2 =
                // 6 the value passed in is 7.
                StickerPickerViewKt.StickerPickerSourceSelector(state, modifier, gapComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return unit;
            case 1:
                StickerPickerState state2 = this.f$0;
                Modifier modifier2 = this.f$1;
                int changed2 = this.f$2;
                GapComposer gapComposer2 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                CustomStickerViewKt.CustomStickerUnavailable(state2, modifier2, gapComposer2, RecomposeScopeImplKt.updateChangedFlags(changed2 | 1));
                return unit;
            default:
                StickerPickerState state3 = this.f$0;
                Modifier modifier3 = this.f$1;
                int changed3 = this.f$2;
                GapComposer gapComposer3 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                CustomStickerViewKt.CustomStickerDisclosure(state3, modifier3, gapComposer3, RecomposeScopeImplKt.updateChangedFlags(changed3 | 1));
                return unit;
        }
    }
}
