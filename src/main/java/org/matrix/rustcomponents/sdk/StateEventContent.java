package org.matrix.rustcomponents.sdk;

/**
 * Base of the state-event content variants (StateEventContent$RoomName, $RoomTopic ...).
 */
public abstract class StateEventContent {
}
