/*
 * Checks how a joined room's power-levels state becomes the permission objects used by room
 * details, member moderation and space settings. The test stores a session, feeds the client one
 * m.room.power_levels event for the room, and reads client.roomPermissions. It passes the result
 * to SpaceViewKtLambda33 built with different numbers, each giving a different permission value. A
 * second update, with the parent-link event swapped for the child-link one, flips canManageRooms,
 * and a room the client never saw gives a failed Result.
 */
package io.element.android.features.space.impl.root

import io.element.android.features.knockrequests.api.KnockRequestPermissions
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter
import io.element.android.features.roomdetailsedit.api.RoomDetailsEditPermissions
import io.element.android.features.roommembermoderation.api.RoomMemberModerationPermissions
import io.element.android.features.securityandprivacy.api.SecurityAndPrivacyPermissions
import io.element.android.features.space.impl.settings.SpaceSettingsPermissions
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomPermissionsTest {
    @Test
    fun `a room's power levels give the room-details, space and security permissions, an unknown room none`() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        graph.databaseSessionStoreProvider().addSession(SessionData(ME, "me", true))
        val client = graph.matrixSessionCacheProvider().getClient(UserId(ME)) as RustMatrixClient
        // The user has level 50. ban and state_default need 100, while name, join rules and parent
        // links need 50. So the user can change the name and join rules but not the topic or
        // avatar, which fall back to state_default, and cannot ban.
        val levels = """{"type":"m.room.power_levels","content":{"users":{"$ME":50},"ban":100,"state_default":100,
            "events":{"m.room.power_levels":100,"m.room.name":50,"m.room.join_rules":50,"m.space.parent":50}}}"""
        // The raw state event travels as JSON in the same update as the room info. roomPermissions
        // then reads the client's stored state for that room id.
        client.onRoomUpdate(RoomInfo(RoomId(ROOM), CurrentUserMembership.JOINED), listOf(Json.parseToJsonElement(levels)))
        val permissions = client.roomPermissions(RoomId(ROOM)).getOrThrow()

        val edit = RoomDetailsEditPermissions(canEditName = true, canEditTopic = false, canEditAvatar = false)
        val security = SecurityAndPrivacyPermissions(
            canChangeRoomAccess = true,
            canChangeHistoryVisibility = false,
            canChangeEncryption = false,
            canChangeRoomVisibility = false,
        )
        // The expected values follow from level 50: canEditName and canChangeRoomAccess are true,
        // because those events need 50. The other edit and security flags are false, because their
        // events fall back to state_default 100.
        assertEquals(
            RoomDetailsPresenter.Permissions(true, edit, KnockRequestPermissions(true, true, false), security, false),
            SpaceViewKtLambda33(2).invoke(permissions),
        )
        // Kick is not set in the event, so the Matrix default of 50 applies and level 50 meets it;
        // ban needs 100.
        assertEquals(RoomMemberModerationPermissions(canKick = true, canBan = false), SpaceViewKtLambda33(10).invoke(permissions))
        // Sending parent links does not manage the space's rooms; sending child links does.
        assertEquals(SpacePermissions(SpaceSettingsPermissions(edit, false, security), false), SpaceViewKtLambda33(29).invoke(permissions))
        // Swapping the key gives m.space.child level 50 and leaves m.space.parent at state_default
        // 100.
        client.onRoomUpdate(RoomInfo(RoomId(ROOM), CurrentUserMembership.JOINED), listOf(Json.parseToJsonElement(levels.replace("m.space.parent", "m.space.child"))))
        assertEquals(true, (SpaceViewKtLambda33(29).invoke(client.roomPermissions(RoomId(ROOM)).getOrThrow()) as SpacePermissions).canManageRooms)
        assertEquals(false, SpaceViewKtLambda33(1).invoke(permissions))
        // A room the client does not know has no permissions.
        assertTrue(client.roomPermissions(RoomId("!unknown:x")).isFailure)
    }

    private companion object {
        const val ME = "@me:x"
        const val ROOM = "!space:x"
    }
}
