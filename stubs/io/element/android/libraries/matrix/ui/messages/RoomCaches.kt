// Stand-in for the member profile and room name caches, which only the merged factory names here.
package io.element.android.libraries.matrix.ui.messages

class RoomMemberProfilesCache

class RoomNamesCache
