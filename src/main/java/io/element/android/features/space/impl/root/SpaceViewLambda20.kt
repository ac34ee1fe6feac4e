/*
 * Maps one integer id to one of many small composable bodies: back buttons, top bars, room-details
 * items and a signed-out footer, each wired to the single callback field. A caller builds an
 * instance with an id, assigns callback, and hands it to Compose as a (composer, changed) lambda.
 * Ids 20 and 28 build a nested instance, with ids 21 and 27, to serve as their top bar's
 * navigation icon. Skippable ids test the changed bits and may skip their group, while restart ids
 * forward fixed flags straight to their target, and every branch returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package io.element.android.features.space.impl.root

import androidx.camera.core.Logger
import androidx.compose.material3.`ScrimKt$$ExternalSyntheticLambda3`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.composableLambda
import element.android.x.freiheit.R
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverViewKt
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsViewKt
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryViewKt
import io.element.android.features.signedout.impl.SignedOutViewKt
import io.element.android.features.space.impl.leave.LeaveSpaceViewKt
import io.element.android.features.space.impl.settings.SpaceSettingsViewKt
import io.element.android.features.startchat.impl.root.StartChatViewKt
import io.element.android.features.userprofile.shared.UserProfileViewKt
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import java.lang.invoke.VarHandle

/**
 * Composable (composer, changed) lambdas sharing one callback, selected by [id].
 */
class SpaceViewLambda20(val id: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Must be assigned before the first invoke, since reading it unset throws
     * UninitializedPropertyAccessException; every branch passes it on, directly or wrapped.
     */
    lateinit var callback: () -> Unit

    override fun invoke(composerObject: Any?, changedObject: Any?): Any? {
        // The id is fixed per instance, so one instance always renders the same body and only the
        // callback can vary.
        when (id) {
            0, 25 -> {
                // Back button showing a close icon
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                // Worked example: changed = 2 gives (2 and 3) = 2, so the first argument is false
                // and the composer may skip; changed = 0 or 1 gives a value other than 2 and the
                // body runs. The lowest bit goes in as the second argument.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    BackButton(
                        0, 26, composer, null,
                        Logger.vectorResource(R.drawable.ic_compound_close, 6, composer), null, callback, false
                    )
                } else {
                    // Even when skipping, the group must be closed out so the composer's slot
                    // positions stay aligned with the previous composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Restart of the top bar with forced changed flags
                val composer = composerObject as GapComposer
                RoomAliasResolverViewKt.RoomAliasResolverTopBar(callback, composer, updateChangedFlags(1))
                return Unit
            }
            3 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    RoomAliasResolverViewKt.RoomAliasResolverTopBar(callback, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                // Ids 5, 6 and 7 follow the same pattern as id 2: changedObject is never read, and
                // each forwards updateChangedFlags(1) to a different room-details item.
                val composer = composerObject as GapComposer
                RoomDetailsViewKt.MediaGalleryItem(callback, composer, updateChangedFlags(1))
                return Unit
            }
            6 -> {
                val composer = composerObject as GapComposer
                RoomDetailsViewKt.PollsItem(callback, composer, updateChangedFlags(1))
                return Unit
            }
            7 -> {
                val composer = composerObject as GapComposer
                RoomDetailsViewKt.InviteItem(callback, composer, updateChangedFlags(1))
                return Unit
            }
            10 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Remember the wrapped back action as long as the callback is unchanged
                    val callbackChanged = composer.changed(callback)
                    var onBack = composer.rememberedValue()
                    // On first composition the remembered value is Composer.Empty and the wrapper
                    // is created; later passes reuse it until a different callback object arrives.
                    if (callbackChanged || onBack === Composer.Empty) {
                        val lambda = `ScrimKt$$ExternalSyntheticLambda3`(25)
                        onBack = lambda
                        lambda.`f$0` = callback
                        // Orders the store into the wrapper's field before the wrapper is
                        // published through updateRememberedValue, so any reader of the wrapper
                        // also sees its callback.
                        VarHandle.storeStoreFence()
                        composer.updateRememberedValue(onBack)
                    }
                    @Suppress("UNCHECKED_CAST")
                    RoomNotificationSettingsViewKt.RoomNotificationSettingsTopBar(onBack as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val composer = composerObject as GapComposer
                // Restart form of the same top bar that id 10 draws, but the callback is passed
                // unwrapped and no remembered value is involved.
                RoomNotificationSettingsViewKt.RoomNotificationSettingsTopBar(
                    callback, composer,
                    updateChangedFlags(1)
                )
                return Unit
            }
            14 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                // Ids 14 and 24 pass null as the second argument and 0 as flags once the skip
                // check lets them run.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    RoomDirectoryViewKt.RoomDirectoryTopBar(callback, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val composer = composerObject as GapComposer
                // Restart path for the footer: the incoming changed value is ignored in favour of
                // updateChangedFlags(1).
                SignedOutViewKt.SignedOutFooter(callback, composer, updateChangedFlags(1))
                return Unit
            }
            20 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Id 21 falls into the else branch, so the navigation icon is a plain back
                    // button that calls the same callback as this top bar.
                    val backLambda = SpaceViewLambda20(21)
                    backLambda.callback = callback
                    // Makes the callback assignment visible before the instance is handed to
                    // composableLambda below.
                    VarHandle.storeStoreFence()
                    // The fixed key identifies this composable lambda in the slot table; id 28
                    // uses a different key for its own icon.
                    val navigationIcon = composableLambda(composer, -261798609, true, backLambda)
                    TopAppBar(
                        LeaveSpaceViewKt.topBarTitle, null, navigationIcon, null, null, null, composer,
                        390, 122
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    SpaceSettingsViewKt.SpaceSettingsTopBar(callback, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                val composer = composerObject as GapComposer
                StartChatViewKt.CreateRoomRootViewTopBar(callback, composer, updateChangedFlags(1))
                return Unit
            }
            28 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Mirrors id 20: id 27 also lands in the else branch, giving a plain back
                    // button, while the title comes from the user-profile view.
                    val backLambda = SpaceViewLambda20(27)
                    backLambda.callback = callback
                    VarHandle.storeStoreFence()
                    val navigationIcon = composableLambda(composer, 66992179, true, backLambda)
                    TopAppBar(
                        UserProfileViewKt.topBarTitle, null, navigationIcon, null, null, null, composer,
                        390, 122
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Plain back button (ids 1, 4, 8, 9, 11, 13, 15-18, 21-23, 27 and any other)
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Passes null where ids 0 and 25 pass the close icon, with different flag
                    // constants.
                    BackButton(0, 30, composer, null, null, null, callback, false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
