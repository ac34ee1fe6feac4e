/*
 * The stateless block-user event: each one inverts the presenter's current choice, so two in a row
 * cancel out.
 */
package io.element.android.features.messages.impl.report;

public final class ReportMessageEvent$ToggleBlockUser implements ReportMessageEvent {
    public static final ReportMessageEvent$ToggleBlockUser INSTANCE = new ReportMessageEvent$ToggleBlockUser();

    private ReportMessageEvent$ToggleBlockUser() {
    }

    public final String toString() {
        return "ToggleBlockUser";
    }
}
