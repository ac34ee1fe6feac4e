/*
 * Runs one of 29 small actions or value builders, picked by the integer class id passed to the
 * constructor, against the single object held in f$0. The caller sets f$0 first and then calls
 * invoke, which casts f$0 to the type that branch expects. Action branches send an event, post a
 * message, release a resource or pause playback, and then return Unit. Value branches return a
 * built object instead, such as an OkHttp client, a Coil image loader, a setup state or an avatar
 * initial, so callers must cast the result to the type their id produces.
 */
package io.element.android.features.share.impl

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.media3.exoplayer.ExoPlayer
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.Uri
import coil3.network.NetworkFetcher
import com.bumble.appyx.navmodel.backstack.backpresshandler.PopBackPressHandler
import com.freeletics.flowredux.compose.StateAndDispatch
import com.freeletics.flowredux.sideeffects.`OnAction$asSubAction$$inlined$mapNotNull$1`
import dev.zacsweers.metro.internal.InstanceFactory
import element.android.x.freiheit.R
import im.vector.app.features.analytics.plan.MobileScreen
import io.element.android.features.preferences.impl.labs.`LabsViewKt$$ExternalSyntheticLambda0`
import io.element.android.features.roomdetails.impl.RoomDetailsNode
import io.element.android.features.roomdetails.impl.members.RoomMemberListNode
import io.element.android.features.roomdetails.impl.members.details.RoomMemberDetailsNode
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsNode
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditNode
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryEvent
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryState
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordEvent
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordState
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupNode
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine
import io.element.android.features.securebackup.impl.setup.SetupState
import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService
import io.element.android.features.space.impl.leave.LeaveSpaceNode
import io.element.android.features.startchat.impl.root.StartChatNode
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.libraries.designsystem.components.async.AsyncIndicatorState
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarMessage
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState
import io.element.android.libraries.matrix.impl.media.WithoutHttpLoggingInterceptor
import io.element.android.libraries.matrix.impl.room.RustRoomFactory
import io.element.android.libraries.matrix.ui.media.DefaultImageLoaderHolder
import io.element.android.libraries.matrix.ui.safety.`AvatarsKt$$ExternalSyntheticLambda0`
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaplayer.impl.DefaultSimplePlayer
import io.element.android.x.intent.SafeUriHandler
import java.text.BreakIterator
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.maplibre.compose.style.ImageManager
import org.matrix.rustcomponents.sdk.LeaveSpaceHandle
import org.matrix.rustcomponents.sdk.SearchService
import timber.log.Timber

/**
 * Shared lambda body; the class id selects which captured action runs on [f$0].
 */
class `ShareViewKt$$ExternalSyntheticLambda1`(
    @JvmField val `$r8$classId`: Int,
) : Function0<Any?> {
    /**
     * Holds the one captured value for every branch; it starts null, so it must be assigned before
     * invoke, and its runtime type must match the branch picked by the class id or the cast throws
     * ClassCastException.
     */
    @JvmField
    var `f$0`: Any? = null

    /**
     * The opt-in covers Deferred.getCompleted, which the leave-space branch calls.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(): Any? {
        // Reading f$0 once into a local means each branch casts the same value.
        val captured = `f$0`
        // The branch chosen by the id also fixes the return type, which is Unit for actions and an
        // object for builders.
        return when (`$r8$classId`) {
            0 -> {
                (captured as ShareState).eventSink(ShareEvent.ClearError)
                Unit
            }
            // The node branches here and at 14 and 15 each read a node's analytics service next to
            // one MobileScreen name and yield Unit; ids 3 and 15 both use the User screen.
            1 -> {
                (captured as RoomDetailsNode).analyticsService
                MobileScreen.ScreenName.RoomDetails
                Unit
            }
            2 -> {
                (captured as RoomMemberListNode).analyticsService
                MobileScreen.ScreenName.RoomMembers
                Unit
            }
            3 -> {
                (captured as RoomMemberDetailsNode).analyticsService
                MobileScreen.ScreenName.User
                Unit
            }
            4 -> {
                (captured as RoomNotificationSettingsNode).analyticsService
                MobileScreen.ScreenName.RoomNotifications
                Unit
            }
            5 -> {
                (captured as RoomDetailsEditNode).analyticsService
                MobileScreen.ScreenName.RoomSettings
                Unit
            }
            6 -> {
                (captured as RoomDirectoryState).eventSink(RoomDirectoryEvent.LoadMore)
                Unit
            }
            7 -> {
                (captured as ResetIdentityPasswordState).eventSink(ResetIdentityPasswordEvent.DismissError)
                Unit
            }
            8 -> {
                (captured as SafeUriHandler).openUri("https://help.example/help#encryption5")
                Unit
            }
            9 -> {
                // The success text depends on whether the node's inputs describe changing an
                // existing recovery key or setting up a new one.
                val node = captured as SecureBackupSetupNode
                val message = if (node.inputs.isChangeRecoveryKeyUserStory) {
                    R.string.screen_recovery_key_change_success
                } else {
                    R.string.screen_recovery_key_setup_success
                }
                // The snackbar is posted before navigateUp, so the message is queued before this
                // screen is left.
                node.snackbarDispatcher.post(SnackbarMessage(message))
                node.navigateUp()
                Unit
            }
            10 -> {
                // Maps the state machine's state onto the screen's SetupState; a null state counts
                // as Initial, so both become Init, and the key or exception is carried across.
                when (val state = (captured as StateAndDispatch<*, *>).state.value as SecureBackupSetupStateMachine.State?) {
                    null, SecureBackupSetupStateMachine.State.Initial -> SetupState.Init
                    SecureBackupSetupStateMachine.State.CreatingKey -> SetupState.Creating
                    is SecureBackupSetupStateMachine.State.KeyCreated -> SetupState.Created(state.key)
                    is SecureBackupSetupStateMachine.State.KeyCreatedAndSaved -> SetupState.CreatedAndSaved(state.key)
                    is SecureBackupSetupStateMachine.State.Error -> SetupState.Error(state.exception)
                }
            }
            // newBuilder copies the self-update client's settings; with both redirect flags off, a
            // 3xx response comes back to the caller unchanged instead of being followed.
            11 -> {
                (captured as DefaultSelfUpdateService).okHttpClient.newBuilder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build()
            }
            12 -> {
                val factory = captured as InstanceFactory<*>
                val lambda = `LabsViewKt$$ExternalSyntheticLambda0`(27)
                lambda.`f$0` = factory
                lambda
            }
            13 -> {
                // getCompleted throws while the handle's deferred value is still pending or has
                // failed, so destroy runs only on a handle that already exists.
                val leaveSpaceHandle = (captured as LeaveSpaceNode).leaveSpaceHandle
                Timber.d("Destroying LeaveSpaceHandle ${leaveSpaceHandle.id}")
                try {
                    (leaveSpaceHandle.inner.getCompleted() as LeaveSpaceHandle).destroy()
                } catch (e: Exception) {
                    // The handle may not have been created yet, nothing to destroy then.
                }
                Unit
            }
            14 -> {
                (captured as StartChatNode).analyticsService
                MobileScreen.ScreenName.StartChat
                Unit
            }
            15 -> {
                (captured as UserProfileNode).analyticsService
                MobileScreen.ScreenName.User
                Unit
            }
            16 -> {
                // Wraps the nav model's state flow together with the handler in a new flow object
                // and returns it.
                val handler = captured as PopBackPressHandler<*>
                val state = handler.navModel.state
                val flow = `OnAction$asSubAction$$inlined$mapNotNull$1`(17)
                flow.`$this_unsafeTransform$inlined` = state
                flow.`this$0` = handler
                flow
            }
            17 -> {
                (captured as AsyncIndicatorState).nextState()
                Unit
            }
            18 -> {
                // Chooses the source text: a non-blank name, otherwise the id unless it starts
                // with '!', otherwise "#".
                val data = captured as AvatarData
                val name = data.name?.takeIf { !it.isBlank() }
                    ?: data.id.takeIf { !it.startsWith("!") }
                    ?: "#"
                // Skip a leading sigil, a left-to-right mark and whitespace before taking the initial.
                var startIndex = if (name[0] in listOf('@', '#', '+') && name.length > 1) 1 else 0
                // For "@alice", name[0] is '@' and the length is above 1, so startIndex is 1 and
                // current is 'a'.
                var current = name[startIndex]
                // A left-to-right mark in the start position is stepped over once, if the name has
                // at least two characters.
                if (name.length >= 2 && '\u200e' == current) {
                    startIndex++
                    current = name[startIndex]
                }
                // Whitespace is skipped one character at a time, but the loop stops at the last
                // index instead of running past the end, so an all-space tail leaves startIndex
                // there.
                while (current.isWhitespace()) {
                    val nextIndex = startIndex + 1
                    if (name.length <= nextIndex) {
                        break
                    }
                    current = name[nextIndex]
                    startIndex = nextIndex
                }
                // The character iterator finds the end of the whole grapheme at startIndex, so a
                // multi-char emoji or accented letter stays intact.
                val characterIterator = BreakIterator.getCharacterInstance()
                characterIterator.setText(name)
                // A failure in the iterator gives null and the code falls back below; cancellation
                // is rethrown so it still propagates.
                val following: Int? = try {
                    characterIterator.following(startIndex)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                // The end is used only if it lies between startIndex and the length; for "# bob",
                // startIndex is 2 and following gives 3, so "b" is taken.
                val end = following?.takeIf { startIndex <= it && it <= name.length }
                val initial = if (end != null) {
                    name.substring(startIndex, end)
                } else if (startIndex + 1 < name.length) {
                    name.substring(startIndex, startIndex + 1)
                } else {
                    "#"
                }
                // Uppercasing uses Locale.ROOT, so "b" becomes "B" on every device locale.
                initial.uppercase(Locale.ROOT)
            }
            // Creates a Compose mutable state seeded with the captured Int, which may be null.
            19 -> mutableStateOf(captured as Int?)
            // Returns how many emoji categories the picker state holds.
            20 -> (captured as DefaultEmojiPickerState).categories.size
            // Invokes the factory's stored function and returns the OkHttpClient it produces.
            21 -> ((captured as RustRoomFactory).roomSyncSubscriber as Function0<*>).invoke() as OkHttpClient
            22 -> {
                // Starts from the client produced by the image manager's stored lambda, so case 21
                // or 24 can supply the base client.
                val client = ((captured as ImageManager).node as `ShareViewKt$$ExternalSyntheticLambda1`).invoke() as OkHttpClient
                val builder = client.newBuilder()
                @Suppress("UNCHECKED_CAST")
                val isLoggingInterceptor = `AvatarsKt$$ExternalSyntheticLambda0`(3) as (Interceptor) -> Boolean
                // Removes every application interceptor the predicate matches, then adds
                // WithoutHttpLoggingInterceptor at the network level.
                builder.interceptors().removeAll(isLoggingInterceptor)
                builder.networkInterceptors().add(WithoutHttpLoggingInterceptor())
                builder.build()
            }
            23 -> {
                (captured as SearchService).close()
                Unit
            }
            24 -> {
                (((captured as ComponentRegistry.Builder).mappers as Function0<*>).invoke() as OkHttpClient)
                    .newBuilder()
                    .build()
            }
            25 -> {
                // The loader's Context and NetworkFetcher factory are read from the holder's image
                // loader factory by cast.
                val imageLoaderFactory = (captured as DefaultImageLoaderHolder).imageLoaderFactory
                val context = imageLoaderFactory.interceptors as Context
                val fetcherFactory = imageLoaderFactory.lazyFetcherFactories as NetworkFetcher.Factory
                // The built loader has one registered component, the network fetcher for Coil Uri
                // values.
                ImageLoader.Builder(context)
                    .components(
                        ComponentRegistry.Builder()
                            .add(fetcherFactory, Uri::class)
                            .build()
                    )
                    .build()
            }
            26 -> {
                val player = (captured as DefaultMediaPlayer).player as DefaultSimplePlayer
                // Pausing only while playing makes repeated calls harmless when playback is
                // already stopped.
                if (player.p.isPlaying) {
                    player.p.pause()
                }
                Unit
            }
            27 -> {
                (captured as Job).cancel(null)
                Unit
            }
            28 -> {
                // Hands the captured ExoPlayer to togglePlay and yields Unit.
                togglePlay(captured as ExoPlayer)
                Unit
            }
            else -> captured as Float?
        }
    }
}
