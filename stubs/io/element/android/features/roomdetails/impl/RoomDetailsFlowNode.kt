// Stand-in for the room details flow (not yet in the build): its factory's inputs.
package io.element.android.features.roomdetails.impl

import dev.zacsweers.metro.Provider

/**
 * Holds only nullable provider fields, each null until set. Unlike a Metro factory, nothing here
 * builds a node.
 */
class RoomDetailsFlowNode {
    class MetroFactory {
        @JvmField var room: Provider<*>? = null
        @JvmField var elementCallEntryPoint: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null
        @JvmField var messagesEntryPoint: Provider<*>? = null
        @JvmField var knockRequestsListEntryPoint: Provider<*>? = null
        @JvmField var mediaViewerEntryPoint: Provider<*>? = null
        @JvmField var outgoingVerificationEntryPoint: Provider<*>? = null
        @JvmField var reportRoomEntryPoint: Provider<*>? = null
        @JvmField var changeRoomMemberRolesEntryPoint: Provider<*>? = null
        @JvmField var rolesAndPermissionsEntryPoint: Provider<*>? = null
        @JvmField var securityAndPrivacyEntryPoint: Provider<*>? = null
        @JvmField var roomDetailsEditEntryPoint: Provider<*>? = null
    }
}
