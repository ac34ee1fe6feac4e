/*
 * Two-way restart lambda chosen by $r8$classId, using the Function0 in f$0, the String in f$1 and
 * the int in f$3. Case 0 passes f$3 with bit 0 set as the changed flags. The default case instead
 * passes f$3 as an ordinary first argument and always sends updateChangedFlags(1).
 */
package io.element.android.libraries.textcomposer;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import io.element.android.features.startchat.impl.root.StartChatViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposerModeViewLambda2 implements Function2 {
    // Selects which composable this shared lambda class recomposes.
    public final int $r8$classId;
    public Function0 f$0;
    public String f$1;
    public int f$3;

    public ComposerModeViewLambda2(int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // f$3 is read once before the switch because both branches use it, though in different
        // roles.
        int i = this.f$3;
        switch (this.$r8$classId) {
            case 0:
                ((Integer) obj2).intValue();
                // This target takes its parameters in reverse order, with the flags and composer
                // first and then the String and callback.
                TextComposerKt.EditingModeView(RecomposeScopeImplKt.updateChangedFlags(i | 1), (GapComposer) obj, this.f$1, this.f$0);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                // i goes in as data here, and the flags word is built from the constant 1
                // regardless of f$3.
                StartChatViewKt.CreateRoomActionButton(i, this.f$1, this.f$0, (GapComposer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
