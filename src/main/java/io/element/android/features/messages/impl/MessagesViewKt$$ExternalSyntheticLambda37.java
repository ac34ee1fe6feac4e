package io.element.android.features.messages.impl;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import io.element.android.features.messages.impl.report.ReportMessageState;
import io.element.android.features.messages.impl.report.ReportMessageViewKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The Java name of the shared recomposition lambda {@link MessagesViewLambda37}, with the branch that the Java
 * screens build (14: the report-message screen). It goes once MessagesViewLambda37 is in the build.
 */
public final class MessagesViewKt$$ExternalSyntheticLambda37 implements Function2 {
    public Object f$0;
    public Object f$1;
    public Object f$2;
    public int f$3;
    public final /* synthetic */ int switching_field;

    public /* synthetic */ MessagesViewKt$$ExternalSyntheticLambda37(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            default:
                // 14: re-invokes ReportMessageView with the captured arguments, forcing it to run.
                ReportMessageViewKt.ReportMessageView((ReportMessageState) this.f$0, (Function0) this.f$1, (Modifier) this.f$2, (GapComposer) obj, RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1));
                return Unit.INSTANCE;
        }
    }
}
