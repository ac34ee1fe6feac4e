/*
 * Holds what the report view renders: the reason text, the block-user flag and the AsyncAction
 * result. It also holds eventSink, through which the view sends ReportMessageEvent values back.
 * equals and hashCode both use these four fields, so equal states hash alike. Two states that
 * differ only in their eventSink instance are unequal. toString lists the fields in the same order
 * that equals compares them.
 */
package io.element.android.features.messages.impl.report;

import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;

import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import io.element.android.libraries.architecture.AsyncAction;

public final class ReportMessageState {
    public Function1<ReportMessageEvent, Unit> eventSink;
    public boolean blockUser;
    public String reason;
    public AsyncAction result;

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ReportMessageState)) {
                return false;
            }
            ReportMessageState reportMessageState = (ReportMessageState) obj;
            // The checks short-circuit in the order reason, blockUser, result, eventSink. A null
            // reason, result or eventSink on this side throws NullPointerException instead of
            // returning false.
            if (!this.reason.equals(reportMessageState.reason) || this.blockUser != reportMessageState.blockUser || !this.result.equals(reportMessageState.result) || !this.eventSink.equals(reportMessageState.eventSink)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return this.eventSink.hashCode() + SVGParser$$ExternalSyntheticOutline1.m(this.result, CameraConfig$$ExternalSyntheticLambda0.m(this.reason.hashCode() * 31, 31, this.blockUser), 31);
    }

    public final String toString() {
        String str = this.reason;
        boolean z = this.blockUser;
        AsyncAction asyncAction = this.result;
        Function1<ReportMessageEvent, Unit> eventSink = this.eventSink;
        StringBuilder sb = new StringBuilder("ReportMessageState(reason=");
        sb.append(str);
        sb.append(", blockUser=");
        sb.append(z);
        sb.append(", result=");
        sb.append(asyncAction);
        sb.append(", eventSink=");
        sb.append(eventSink);
        sb.append(")");
        return sb.toString();
    }
}
