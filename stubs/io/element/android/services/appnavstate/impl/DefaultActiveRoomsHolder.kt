// Stand-in for the holder of the rooms open in the app, which the share presenter is given.
package io.element.android.services.appnavstate.impl

class DefaultActiveRoomsHolder
