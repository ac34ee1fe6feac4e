package org.matrix.rustcomponents.sdk;

/**
 * Base of the timeline-event content variants (TimelineEventContent$State ...).
 */
public abstract class TimelineEventContent {
}
