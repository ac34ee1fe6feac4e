/*
 * A stateless event with one shared instance: the presenter resets the report result to
 * Uninitialized.
 */
package io.element.android.features.messages.impl.report;

public final class ReportMessageEvent$ClearError implements ReportMessageEvent {
    public static final ReportMessageEvent$ClearError INSTANCE = new ReportMessageEvent$ClearError();

    private ReportMessageEvent$ClearError() {
    }

    public final String toString() {
        return "ClearError";
    }
}
