/*
 * Bundles several two-argument callbacks that each re-invoke one composable function, using
 * arguments captured in the fields and the composer passed as the first argument. The id given to
 * the constructor picks which composable runs; f$0 and f$1 hold object arguments, f$2 a flag and
 * f$3 an int, and all of them must be set before invoke. The second argument is only null-checked
 * as an Integer and its value is not used. Every branch returns Unit.
 */
package io.element.android.libraries.qrcode;

import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.style.ResolvedTextDirection;
import androidx.core.net.UriKt;
import androidx.tracing.Trace;

import io.element.android.features.joinroom.impl.ContentState$Loaded;
import io.element.android.features.joinroom.impl.JoinRoomViewKt;
import io.element.android.features.userprofile.shared.blockuser.BlockUserDialogsKt;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias;
import io.element.android.libraries.matrix.ui.model.InviteSender;
import io.element.android.libraries.textcomposer.components.PlayerButtonType;

import kotlin.Unit;
import kotlin.UnsignedKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.UStringsKt;

import kotlinx.collections.immutable.ImmutableList;

public final class QrCodeImageKt$$ExternalSyntheticLambda1 implements Function2 {
    /**
     * Ids 0 to 7 have their own cases and any other id runs PlayerButton.
     */
    public final int $r8$classId;
    /**
     * Captured argument whose type depends on the id, for example a String for id 0 and a
     * ContentState$Loaded for id 2; the casts in invoke throw ClassCastException if the stored
     * types don't match.
     */
    public Object f$0;
    public Object f$1;
    public boolean f$2;
    /**
     * For every id except 7 this is forwarded as f$3 | 1 through updateChangedFlags; id 7 passes
     * it as an ordinary int argument instead.
     */
    public int f$3;

    public QrCodeImageKt$$ExternalSyntheticLambda1(int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            // Argument order differs per callee: QrCodeImage takes the flags first, then the
            // composer, modifier, text and flag.
            case 0:
                String str = (String) this.f$0;
                Modifier modifier = (Modifier) this.f$1;
                boolean z = this.f$2;
                int i = this.f$3;
                GapComposer gapComposer = (GapComposer) obj;
                ((Integer) obj2).getClass();
                // With f$3 equal to 4, updateChangedFlags receives 5 because OR with 1 sets the
                // lowest bit, while a value of 5 passes through as 5.
                UStringsKt.QrCodeImage(EffectsKt.updateChangedFlags(i | 1), gapComposer, modifier, str, z);
                return Unit.INSTANCE;
            case 1:
                boolean z2 = this.f$2;
                int i2 = this.f$3;
                ((Integer) obj2).getClass();
                // Takes the flag first and the flags last, unlike QrCodeImage above.
                Trace.TextFieldSelectionHandle(z2, (ResolvedTextDirection) this.f$0, (TextFieldSelectionManager) this.f$1, (GapComposer) obj, EffectsKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 2:
                ContentState$Loaded loaded = (ContentState$Loaded) this.f$0;
                boolean z3 = this.f$2;
                Modifier modifier2 = (Modifier) this.f$1;
                int i3 = this.f$3;
                GapComposer gapComposer2 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                JoinRoomViewKt.DefaultLoadedContent(loaded, z3, modifier2, gapComposer2, EffectsKt.updateChangedFlags(i3 | 1));
                return Unit.INSTANCE;
            case 3:
                RoomIdOrAlias roomIdOrAlias = (RoomIdOrAlias) this.f$0;
                boolean z4 = this.f$2;
                Modifier modifier3 = (Modifier) this.f$1;
                int i4 = this.f$3;
                GapComposer gapComposer3 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                JoinRoomViewKt.IncompleteContent(roomIdOrAlias, z4, modifier3, gapComposer3, EffectsKt.updateChangedFlags(i4 | 1));
                return Unit.INSTANCE;
            case 4:
                InviteSender inviteSender = (InviteSender) this.f$0;
                boolean z5 = this.f$2;
                Modifier modifier4 = (Modifier) this.f$1;
                int i5 = this.f$3;
                GapComposer gapComposer4 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                // InvitedByView, like QrCodeImage, takes the flags and composer before the
                // modifier and captured values.
                JoinRoomViewKt.InvitedByView(EffectsKt.updateChangedFlags(i5 | 1), gapComposer4, modifier4, inviteSender, z5);
                return Unit.INSTANCE;
            case 5:
                ImmutableList answers = (ImmutableList) this.f$0;
                boolean z6 = this.f$2;
                Function1 onVoteClicked = (Function1) this.f$1;
                int i6 = this.f$3;
                GapComposer gapComposer5 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                UriKt.PollAnswers(answers, z6, onVoteClicked, gapComposer5, EffectsKt.updateChangedFlags(i6 | 1));
                return Unit.INSTANCE;
            case 6:
                Boolean bool = (Boolean) this.f$0;
                boolean z7 = this.f$2;
                Function1 onBlockUserToggle = (Function1) this.f$1;
                int i7 = this.f$3;
                GapComposer gapComposer6 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                BlockUserDialogsKt.PreferenceBlockUser(bool, z7, onBlockUserToggle, gapComposer6, EffectsKt.updateChangedFlags(i7 | 1));
                return Unit.INSTANCE;
            // Unlike the other branches, f$3 goes to NavigationBarIcon as a plain argument and the
            // flags come from a fixed constant rather than from a captured value.
            case 7:
                ImageVector imageVector = (ImageVector) this.f$0;
                Modifier modifier5 = (Modifier) this.f$1;
                int i8 = this.f$3;
                boolean z8 = this.f$2;
                GapComposer gapComposer7 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                IconKt.NavigationBarIcon(imageVector, modifier5, i8, z8, gapComposer7, EffectsKt.updateChangedFlags(3457));
                return Unit.INSTANCE;
            // Any id outside 0 to 7 lands here and expects a PlayerButtonType in f$0 and a
            // Function0 in f$1.
            default:
                PlayerButtonType type = (PlayerButtonType) this.f$0;
                boolean z9 = this.f$2;
                Function0 onClick = (Function0) this.f$1;
                int i9 = this.f$3;
                GapComposer gapComposer8 = (GapComposer) obj;
                ((Integer) obj2).getClass();
                UnsignedKt.PlayerButton(type, z9, onClick, gapComposer8, EffectsKt.updateChangedFlags(i9 | 1));
                return Unit.INSTANCE;
        }
    }
}
