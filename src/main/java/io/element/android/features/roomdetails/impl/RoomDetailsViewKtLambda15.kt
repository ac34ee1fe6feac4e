/*
 * Draws one of two groups of room-details list rows inside a column, chosen by classId, reading
 * counts and flags from state and wiring in the three stored click handlers. Branch 0 draws the
 * media gallery, pinned messages and polls rows. Any other value draws the members row, then the
 * knock requests row and the roles-and-permissions row when their state flags allow. All four
 * properties are lateinit, so each must be set before invoke or reading it throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package io.element.android.features.roomdetails.impl

import androidx.camera.core.Logger
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.GapComposer
import element.android.x.freiheit.R
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItem

class RoomDetailsViewKtLambda15(val classId: Int) : Function3<ColumnScopeInstance, GapComposer, Int, Unit> {
    override fun invoke(
        scope: ColumnScopeInstance,
        composer: GapComposer,
        changed: Int,
    ) {
        when (classId) {
            0 -> {
                // The composer decides whether to run the body from the changed bits masked with
                // 0x11 compared against 16 and from the lowest bit; when it declines,
                // skipToGroupEnd keeps what was drawn before.
                if (composer.shouldExecute((changed and 0x11) != 16, 1 and changed)) {
                    MediaGalleryItem(onFilesItemClick, composer, 0)
                    PinnedMessagesItem(state.pinnedMessagesCount, onPinnedMessagesItemClick, composer, 0)
                    PollsItem(onPollsItemClick, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Here the three click handlers serve the members, knock requests and roles items.
                if (composer.shouldExecute((changed and 0x11) != 16, 1 and changed)) {
                    MembersItem(state.memberCount, state.hasMemberVerificationViolations, onFilesItemClick, composer, 0)
                    // Both sides open and close a replace group with distinct keys, so the group
                    // structure keeps the same shape whether or not the row is shown.
                    if (state.canShowKnockRequests) {
                        composer.startReplaceGroup(467628438)
                        KnockRequestsItem(state.knockRequestsCount, onPinnedMessagesItemClick, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(467877337)
                        composer.endReplaceGroup()
                    }
                    if (state.displayRolesAndPermissionsSettings) {
                        composer.startReplaceGroup(467987852)
                        // The roles row is built in place with an admin vector icon as leading
                        // content and onPollsItemClick as its click handler.
                        ListItem(
                            null,
                            null,
                            ListItemContent.Icon(
                                IconSource.Vector(Logger.vectorResource(R.drawable.ic_compound_admin, 6, composer)),
                                null
                            ),
                            null,
                            null,
                            false,
                            false,
                            onPollsItemClick,
                            `_lambda$_1050853327`,
                            composer,
                            100663296,
                            123
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(468333657)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
    lateinit var state: RoomDetailsState
    lateinit var onFilesItemClick: () -> Unit
    lateinit var onPollsItemClick: () -> Unit
    lateinit var onPinnedMessagesItemClick: () -> Unit
}
