/*
 * One Function1 class serves two view callbacks, selected by switching_field. Each callback turns
 * a UI value into a ReportMessageEvent and passes it to the eventSink of the state held in f$0.
 */
package io.element.android.features.messages.impl.report;

import java.lang.invoke.VarHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReportMessageViewKt$$ExternalSyntheticLambda0 implements Function1 {
    /**
     * Must be assigned before invoke runs; otherwise reading eventSink throws
     * NullPointerException.
     */
    public ReportMessageState f$0;
    public final /* synthetic */ int switching_field;

    public /* synthetic */ ReportMessageViewKt$$ExternalSyntheticLambda0(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ReportMessageState reportMessageState = this.f$0;
        // Case 0 handles a text change. Any other value handles a toggle: the Boolean is unboxed
        // but its value is ignored, and the ToggleBlockUser singleton is always sent.
        switch (this.switching_field) {
            case 0:
                String str = (String) obj;
                // Throws NullPointerException on a null string before any event is built.
                str.getClass();
                ReportMessageEvent$UpdateReason updateReason = new ReportMessageEvent$UpdateReason();
                updateReason.reason = str;
                // Makes sure the reason field is written before the event is handed to the sink.
                VarHandle.storeStoreFence();
                reportMessageState.eventSink.invoke(updateReason);
                return unit;
            default:
                ((Boolean) obj).booleanValue();
                reportMessageState.eventSink.invoke(ReportMessageEvent$ToggleBlockUser.INSTANCE);
                return unit;
        }
    }
}
