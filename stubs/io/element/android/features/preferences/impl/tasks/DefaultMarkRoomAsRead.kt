// Stand-in for the mark-room-as-read task, which only merged factories build or pass on here.
package io.element.android.features.preferences.impl.tasks

class DefaultMarkRoomAsRead
