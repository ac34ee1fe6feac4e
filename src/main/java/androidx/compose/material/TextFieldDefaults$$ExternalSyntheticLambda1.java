/*
 * Runs the report-message body as a three-argument composable callback: the scaffold padding and
 * composer come from the call, while the state, flag and focus manager come from fields set after
 * construction.
 */
package androidx.compose.material;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusManager;
import io.element.android.features.messages.impl.report.ReportMessageContentKt;
import io.element.android.features.messages.impl.report.ReportMessageState;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Merged composable lambdas; switching_field picks one. */
public final class TextFieldDefaults$$ExternalSyntheticLambda1 implements Function3 {
    public boolean f$0;
    /**
     * Cast to ReportMessageState on every call, so a value of another type throws
     * ClassCastException.
     */
    public Object f$2;
    public Object f$3;
    public final /* synthetic */ int switching_field;

    public /* synthetic */ TextFieldDefaults$$ExternalSyntheticLambda1(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments arrive untyped, and these casts fix their order as padding, composer, then
        // change flags.
        PaddingValues padding = (PaddingValues) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Integer) obj3).intValue();
        // There is only a default branch, so every switching_field value runs the report-message
        // body.
        switch (this.switching_field) {
            default:
                // 4: the report-message body inside the scaffold's padding.
                ReportMessageContentKt.ReportMessageBody(padding, (ReportMessageState) this.f$2, this.f$0, (FocusManager) this.f$3, composer, 0);
                return Unit.INSTANCE;
        }
    }
}
