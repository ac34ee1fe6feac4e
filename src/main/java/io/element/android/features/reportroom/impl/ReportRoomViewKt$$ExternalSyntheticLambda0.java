/*
 * Draws one Compose group: invoke takes the Composer and the change flags, then either shows the
 * report-message top bar with f$0 as its back action or skips the group.
 */
package io.element.android.features.reportroom.impl;

import androidx.compose.runtime.Composer;
import io.element.android.features.messages.impl.report.ReportMessageContentKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Merged composable lambdas; switching_field picks one. */
public final class ReportRoomViewKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Cast to Function0 in invoke, so any other type stored here throws ClassCastException.
     */
    public Object f$0;
    /**
     * The switch has only a default branch, so every value takes the same path.
     */
    public final /* synthetic */ int switching_field;

    public /* synthetic */ ReportRoomViewKt$$ExternalSyntheticLambda0(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The low two bits of changed decide skipping. For example, changed = 2 gives (2 & 3) ==
        // 2, so shouldExecute gets false and the composer may skip to the group end.
        int changed = ((Integer) obj2).intValue();
        switch (this.switching_field) {
            default:
                // 11: the report-message top bar, its back action going to f$0.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    ReportMessageContentKt.ReportMessageTopBar((Function0) this.f$0, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
