/*
 * Calls a composable again with its stored arguments when the scope recomposes, and the id picks
 * the target. Id 0 calls StickerNotice and id 1 calls StickerProgress. Any other id calls
 * RoomPreviewDescriptionAtom. Each gets the stored string and modifier.
 */
package io.element.android.features.messages.impl.stickers;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;

import io.element.android.libraries.designsystem.atomic.atoms.BetaLabelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StickerPickerViewKt$$ExternalSyntheticLambda4 implements Function2 {
    public final /* synthetic */  int $r8$classId;

    public String f$0;
    public Modifier f$1;
    public int f$2;
    public int f$3;

    public /* synthetic */ StickerPickerViewKt$$ExternalSyntheticLambda4(int classId) {
        this.$r8$classId = classId;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer composer = (GapComposer) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.$r8$classId) {
            case 0:
                String str = this.f$0;
                Modifier modifier = this.f$1;
                // OR-ing 1 into the stored flags before updateChangedFlags forces the call to run.
                // f$3 is passed through as the final int.
                StickerPickerViewKt.StickerNotice(str, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1), this.f$3);
                return Unit.INSTANCE;
            case 1:
                String str2 = this.f$0;
                Modifier modifier2 = this.f$1;
                StickerPickerViewKt.StickerProgress(str2, modifier2, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1), this.f$3);
                return Unit.INSTANCE;
            default:
                String str3 = this.f$0;
                Modifier modifier3 = this.f$1;
                // Here f$2 is an ordinary argument, so the changed flags are built from 1 alone.
                BetaLabelKt.RoomPreviewDescriptionAtom(str3, modifier3, this.f$2, composer, RecomposeScopeImplKt.updateChangedFlags(1), this.f$3);
                return Unit.INSTANCE;
        }
    }
}
