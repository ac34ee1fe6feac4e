/*
 * Event that carries a new reason string. Equality and hash depend on reason alone, so a null
 * reason makes equals and hashCode throw NullPointerException. toString renders the event as
 * UpdateReason(reason=…).
 */
package io.element.android.features.messages.impl.report;

import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;

public final class ReportMessageEvent$UpdateReason implements ReportMessageEvent {
    public String reason;

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ReportMessageEvent$UpdateReason) && this.reason.equals(((ReportMessageEvent$UpdateReason) obj).reason);
        }
        return true;
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        return CameraConfig$$ExternalSyntheticLambda0.m("UpdateReason(reason=", this.reason, ")");
    }
}
