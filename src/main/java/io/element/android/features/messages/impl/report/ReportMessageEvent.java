package io.element.android.features.messages.impl.report;

/** What the report-message screen sends to its presenter. */
public interface ReportMessageEvent {
}
