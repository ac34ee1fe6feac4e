/*
 * A no-argument callback that sends ClearError to the report-message state's event sink and
 * returns Unit; f$0 must hold that state before invoke.
 */
package io.element.android.features.login.impl;

import io.element.android.features.messages.impl.report.ReportMessageEvent$ClearError;
import io.element.android.features.messages.impl.report.ReportMessageState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Merged app lambdas; switching_field picks one. */
public final class LoginFlowNode$$ExternalSyntheticLambda3 implements Function0 {
    /**
     * Set after construction; a value that is not a ReportMessageState makes invoke throw
     * ClassCastException, and null throws NullPointerException.
     */
    public Object f$0;
    public final /* synthetic */ int switching_field;

    public /* synthetic */ LoginFlowNode$$ExternalSyntheticLambda3(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switching_field) {
            default:
                // 14: the report-message error was dismissed.
                ((ReportMessageState) this.f$0).eventSink.invoke(ReportMessageEvent$ClearError.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
