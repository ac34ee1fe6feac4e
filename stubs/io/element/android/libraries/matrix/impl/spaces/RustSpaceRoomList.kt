// Stand-in for the SDK-backed space room list, which only merged factories build or pass on here.
package io.element.android.libraries.matrix.impl.spaces

class RustSpaceRoomList
