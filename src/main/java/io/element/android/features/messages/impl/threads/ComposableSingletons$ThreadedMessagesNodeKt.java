/*
 * Holds one cached composable lambda and a static builder for the room details flow node's
 * factory. create null-checks every dependency except room. It then copies all twelve into a new
 * RoomDetailsFlowNode.MetroFactory and returns it.
 */
package io.element.android.features.messages.impl.threads;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.InstanceFactory;

import io.element.android.features.poll.api.pollcontent.PollContentViewKt$$ExternalSyntheticLambda8;
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode;
import io.element.android.features.share.impl.DefaultOnSharedData;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser;

import java.lang.invoke.VarHandle;

public abstract class ComposableSingletons$ThreadedMessagesNodeKt {
    /**
     * Created once when the class loads and reused by every caller, so the composable body is not
     * allocated again on each use.
     */
    public static final ComposableLambdaImpl lambda$1848073047 = new ComposableLambdaImpl(1848073047, false, new PollContentViewKt$$ExternalSyntheticLambda8(7));

    /**
     * reportRoomEntryPoint and roomDetailsEditEntryPoint arrive as concrete factory types, and the
     * rest arrive as InstanceFactory or Provider.
     */
    public static RoomDetailsFlowNode.MetroFactory create(InstanceFactory room, Provider elementCallEntryPoint, InstanceFactory analyticsService, InstanceFactory messagesEntryPoint, InstanceFactory knockRequestsListEntryPoint, InstanceFactory mediaViewerEntryPoint, Provider outgoingVerificationEntryPoint, DefaultPermalinkParser.MetroFactory reportRoomEntryPoint, Provider changeRoomMemberRolesEntryPoint, Provider rolesAndPermissionsEntryPoint, Provider securityAndPrivacyEntryPoint, DefaultOnSharedData.MetroFactory roomDetailsEditEntryPoint) {
        // Each getClass call throws NullPointerException on a null dependency, so a missing one
        // fails here, not later inside the node. Room is not checked.
        elementCallEntryPoint.getClass();
        analyticsService.getClass();
        messagesEntryPoint.getClass();
        knockRequestsListEntryPoint.getClass();
        mediaViewerEntryPoint.getClass();
        outgoingVerificationEntryPoint.getClass();
        reportRoomEntryPoint.getClass();
        changeRoomMemberRolesEntryPoint.getClass();
        rolesAndPermissionsEntryPoint.getClass();
        securityAndPrivacyEntryPoint.getClass();
        roomDetailsEditEntryPoint.getClass();
        // The factory has its fields assigned one by one after construction, so each must be set
        // before it is used.
        RoomDetailsFlowNode.MetroFactory factory = new RoomDetailsFlowNode.MetroFactory();
        factory.room = room;
        factory.elementCallEntryPoint = elementCallEntryPoint;
        factory.analyticsService = analyticsService;
        factory.messagesEntryPoint = messagesEntryPoint;
        factory.knockRequestsListEntryPoint = knockRequestsListEntryPoint;
        factory.mediaViewerEntryPoint = mediaViewerEntryPoint;
        factory.outgoingVerificationEntryPoint = outgoingVerificationEntryPoint;
        factory.reportRoomEntryPoint = reportRoomEntryPoint;
        factory.changeRoomMemberRolesEntryPoint = changeRoomMemberRolesEntryPoint;
        factory.rolesAndPermissionsEntryPoint = rolesAndPermissionsEntryPoint;
        factory.securityAndPrivacyEntryPoint = securityAndPrivacyEntryPoint;
        factory.roomDetailsEditEntryPoint = roomDetailsEditEntryPoint;
        // The fence keeps all twelve field writes ordered before the factory is returned.
        VarHandle.storeStoreFence();
        return factory;
    }
}
