// Stand-in for the timeline protection screen's events, which here only a lambda's argument cast names.
package io.element.android.features.messages.impl.timeline.protection

sealed interface TimelineProtectionEvent
