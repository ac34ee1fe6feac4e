// Stand-in for the SDK API's space room, which here only the space selection holds and a list-item lambda reads the id of.
package io.element.android.libraries.matrix.api.spaces

class SpaceRoom(val roomId: String)
