/*
 * Draws the icon inside a media controller button as a composable body: kind 0 shows pause while
 * the shared state reports playing and play otherwise, and any other kind shows volume-off while
 * muted and volume-on otherwise, tinted with the theme's primary icon colour. The state field must
 * be set before the composer invokes the lambda, and each invocation returns Unit.
 */
package io.element.android.libraries.mediaviewer.impl.local.player;

import androidx.camera.core.Logger;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.graphics.vector.ImageVector;

import element.android.x.freiheit.R;

import io.element.android.compound.theme.ElementTheme;
import io.element.android.compound.tokens.generated.TypographyTokens;
import io.element.android.libraries.designsystem.theme.components.IconKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaControllerIconLambda implements Function2 {
    /**
     * Read on every invocation, so a recomposition picks up the current isPlaying or isMuted
     * value.
     */
    public MediaPlayerControllerState state;
    public final int kind;

    public MediaControllerIconLambda(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        MediaPlayerControllerState mediaPlayerControllerState = this.state;
        GapComposer gapComposer = (GapComposer) obj;
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj2).intValue();
                // Changed flags whose low two bits equal 2 mean no input changed. For example, a
                // value of 2 gives false here and lets the composer skip the body, while 3 forces
                // the body to run.
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (mediaPlayerControllerState.isPlaying) {
                        // Each icon choice sits in its own replace group with a distinct key, so
                        // switching between play and pause replaces the slots instead of reusing
                        // the other branch's.
                        gapComposer.startReplaceGroup(1876444461);
                        IconKt.Icon_ww6aTOc(Logger.vectorResource(R.drawable.ic_compound_pause_solid, 6, gapComposer), null, null, 0L, gapComposer, 48, 12);
                        gapComposer.endReplaceGroup();
                    } else {
                        gapComposer.startReplaceGroup(1876652750);
                        IconKt.Icon_ww6aTOc(Logger.vectorResource(R.drawable.ic_compound_play_solid, 6, gapComposer), null, null, 0L, gapComposer, 48, 12);
                        gapComposer.endReplaceGroup();
                    }
                } else {
                    // A skipped body must still be stepped over to its group end so the composer's
                    // slot positions stay aligned.
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            default:
                int intValue2 = ((Integer) obj2).intValue();
                if (gapComposer.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (mediaPlayerControllerState.isMuted) {
                        gapComposer.startReplaceGroup(657653792);
                        ImageVector vectorResource = Logger.vectorResource(R.drawable.ic_compound_volume_off_solid, 6, gapComposer);
                        TypographyTokens typographyTokens = ElementTheme.typography;
                        IconKt.Icon_ww6aTOc(vectorResource, null, null, ElementTheme.getColors(gapComposer, 0).getIconPrimary(), gapComposer, 48, 4);
                        gapComposer.endReplaceGroup();
                    } else {
                        gapComposer.startReplaceGroup(657957313);
                        ImageVector vectorResource2 = Logger.vectorResource(R.drawable.ic_compound_volume_on_solid, 6, gapComposer);
                        TypographyTokens typographyTokens2 = ElementTheme.typography;
                        IconKt.Icon_ww6aTOc(vectorResource2, null, null, ElementTheme.getColors(gapComposer, 0).getIconPrimary(), gapComposer, 48, 4);
                        gapComposer.endReplaceGroup();
                    }
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
