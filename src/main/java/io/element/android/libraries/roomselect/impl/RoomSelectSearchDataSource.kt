/*
 * Declares holders with lateinit fields that other code must assign before reading; reading an
 * unassigned one throws UninitializedPropertyAccessException.
 */
package io.element.android.libraries.roomselect.impl

class RoomSelectSearchDataSource {
    lateinit var roomList: androidx.compose.ui.node.RulerTrackingMap
    lateinit var roomInfoList: kotlinx.coroutines.flow.Flow<*>

    class Factory {

        class Impl {
            lateinit var delegateFactory: kotlin.time.InstantParseResult.Failure
        }
    }
}
