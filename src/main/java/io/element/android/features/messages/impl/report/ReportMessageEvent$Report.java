/*
 * The stateless send event: the presenter starts a report unless one is already loading.
 */
package io.element.android.features.messages.impl.report;

public final class ReportMessageEvent$Report implements ReportMessageEvent {
    public static final ReportMessageEvent$Report INSTANCE = new ReportMessageEvent$Report();

    private ReportMessageEvent$Report() {
    }

    public final String toString() {
        return "Report";
    }
}
