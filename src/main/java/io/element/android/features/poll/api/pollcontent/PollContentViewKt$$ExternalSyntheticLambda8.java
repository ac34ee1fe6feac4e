/*
 * A function taking a Composer and change flags, whose body is chosen by switching_field. Every
 * value reaches the single default branch, which draws the progress dialog.
 */
package io.element.android.features.poll.api.pollcontent;

import androidx.compose.runtime.Composer;
import io.element.android.libraries.designsystem.components.ProgressDialogKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Merged composable lambdas; switching_field picks one. */
public final class PollContentViewKt$$ExternalSyntheticLambda8 implements Function2 {
    public final /* synthetic */ int switching_field;

    public /* synthetic */ PollContentViewKt$$ExternalSyntheticLambda8(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        switch (this.switching_field) {
            default:
                // 4: the progress dialog shown while an action runs.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    ProgressDialogKt.ProgressDialog(composer, 0);
                } else {
                    // When shouldExecute declines (the low two bits of changed equal 2 and the
                    // composer may skip), skipToGroupEnd leaves the group's previous output in
                    // place.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
