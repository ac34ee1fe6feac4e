/*
 * Sets the accessibility state description of a media controller button from the shared player
 * state. Kind 0 picks by isPlaying and any other kind picks by isMuted, and the active text is
 * used when that flag is true.
 */
package io.element.android.libraries.mediaviewer.impl.local.player;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateDescriptionLambda implements Function1 {
    public MediaPlayerControllerState state;
    public String activeDescription;
    public String inactiveDescription;
    public final int kind;

    public StateDescriptionLambda(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                MediaPlayerControllerState mediaPlayerControllerState = this.state;
                String activeDescription = this.activeDescription;
                String inactiveDescription = this.inactiveDescription;
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
                // For example, playing gives activeDescription and paused gives
                // inactiveDescription. All three fields must be set before the semantics block
                // runs.
                SemanticsPropertiesKt.setStateDescription(semantics, !mediaPlayerControllerState.isPlaying ? inactiveDescription : activeDescription);
                return unit;
            default:
                MediaPlayerControllerState mediaPlayerControllerState2 = this.state;
                String activeDescription2 = this.activeDescription;
                String inactiveDescription2 = this.inactiveDescription;
                SemanticsPropertyReceiver semantics2 = (SemanticsPropertyReceiver) obj;
                // Here the active text is applied while muted and the inactive text while sound is
                // on.
                SemanticsPropertiesKt.setStateDescription(semantics2, !mediaPlayerControllerState2.isMuted ? inactiveDescription2 : activeDescription2);
                return unit;
        }
    }
}
