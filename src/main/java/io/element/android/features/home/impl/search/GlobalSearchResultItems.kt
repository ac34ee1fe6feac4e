package io.element.android.features.home.impl.search

/** A room as the room list shows it, found by the global search. */
class RoomListRoomSummary

/** A message found by the global search. */
class GlobalMessageSearchResult
