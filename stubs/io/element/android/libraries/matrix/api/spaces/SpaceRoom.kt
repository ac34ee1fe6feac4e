// Stand-in for the SDK API's space room, which here only the space selection holds.
package io.element.android.libraries.matrix.api.spaces

class SpaceRoom
