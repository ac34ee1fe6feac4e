/*
 * Replays a composable call from fields stored on an instance. The creator picks a branch with
 * `$id`, fills up to three arguments in f$0–f$2 and an Int in f$3, and later calls invoke with the
 * composer as its first argument. invoke casts each field to the type its chosen call expects,
 * passes the composer and changed flags derived from f$3, and returns Unit. The fields must be
 * filled before invoke runs: every branch casts them, and a null or mismatched value fails at that
 * cast. Instances share no state, and each branch reads only its own instance's fields.
 */
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.material

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuColumn
import androidx.compose.foundation.contextmenu.ContextMenuColumnBuilder
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.SkippableItem_JVlU9Rs
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.OpenContextMenu
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DisplayModeToggleButton_iUJLfQg
import androidx.compose.material3.FadeInFadeOutWithScale
import androidx.compose.material3.SnackbarHostState.SnackbarDataImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.work.HandlePopup
import androidx.work.LifecycleResumeEffect
import androidx.work.LifecycleResumeEffectImpl
import androidx.work.LifecycleStartEffectImpl
import androidx.work.EnterNumberView

import app.cash.sqldelight.LoggedInView

import coil3.decode.DependenciesDetailsView

import com.bumble.appyx.core.composable.ChildrenTransitionScope
import com.bumble.appyx.core.composable.`ComposableSingletons$ChildrenKt`
import com.bumble.appyx.core.node.ParentNode

import io.element.android.appnav.loggedin.LoggedInState
import io.element.android.appnav.room.joined.LoadingRoomNodeView
import io.element.android.features.analytics.impl.AnalyticsOptInState
import io.element.android.features.analytics.impl.AnalyticsOptInView
import io.element.android.features.createroom.impl.configureroom.RoomAddress
import io.element.android.features.ftue.impl.notifications.NotificationsOptInState
import io.element.android.features.ftue.impl.notifications.NotificationsOptInView
import io.element.android.features.joinroom.impl.JoinAuthorisationStatus
import io.element.android.features.joinroom.impl.JoinBannedFooter
import io.element.android.features.knockrequests.impl.list.KnockRequestsListState
import io.element.android.features.leaveroom.impl.Confirmation
import io.element.android.features.leaveroom.impl.LeaveRoomConfirmationDialog
import io.element.android.features.licenses.impl.model.DependencyLicenseItem
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberState
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeState
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeView
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.ui.room.LoadingRoomState

import kotlin.reflect.KClass

import kotlinx.collections.immutable.ImmutableList

/**
 * Shared restart lambda: `$id` selects which composable is re-invoked with the
 * captured arguments `f$0`..`f$3`, the composer and the updated changed flags.
 */
class SnackbarHostKtLambda0(@JvmField val `$id`: Int) : Function2<Any?, Any?, Any?> {
    /**
     * First stored argument. Depending on the branch it holds a state object, colors, a provider,
     * an owner, a callback or a key, and it is cast only inside invoke.
     */
    @JvmField var `f$0`: Any? = null
    @JvmField var `f$1`: Any? = null
    @JvmField var `f$2`: Any? = null
    /**
     * Int slot that most branches treat as the caller's changed flags. Branch 3 reads it as the
     * item index and branch 9 as the display mode, and branch 1 passes it as a separate trailing
     * argument.
     */
    @JvmField var `f$3`: Int = 0

    /**
     * The first parameter is always cast to GapComposer, and the second parameter is never read.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        // Branches 0–28 are matched explicitly. Any other `$id`, including a negative one, falls
        // through to the final else branch.
        when (`$id`) {
            0 -> {
                val state = `f$0` as SnackbarHostState
                val modifier = `f$1` as Modifier
                val snackbar = `f$2` as Function3<Any?, Any?, Any?, Unit>
                val flags = `f$3`
                val composer = o as GapComposer
                // ORing in 1 sets the lowest changed bit before updateChangedFlags rewrites the
                // value. For example, f$3 = 6 becomes 7 and then passes through
                // updateChangedFlags. Most branches below follow the same pattern.
                SnackbarHost(state, modifier, snackbar, composer, updateChangedFlags(flags or 1))
                return unit
            }
            1 -> {
                val modifier = `f$1` as Modifier
                val colors = `f$0` as ContextMenuColors
                val builder = `f$2` as Function1<Any?, Unit>
                val flags = `f$3`
                val composer = o as GapComposer
                // Here the changed flags are the constant updateChangedFlags(1), and f$3 goes in
                // as the last argument instead. A creator using this branch must therefore store
                // that trailing value, not the flags, in f$3.
                ContextMenuColumnBuilder(modifier, colors, builder, composer, updateChangedFlags(1), flags)
                return unit
            }
            2 -> {
                val colors = `f$0` as ContextMenuColors
                val modifier = `f$1` as Modifier
                val content = `f$2` as ComposableLambdaImpl
                val flags = `f$3`
                val composer = o as GapComposer
                // The content is cast to the concrete ComposableLambdaImpl class rather than a
                // function type, so the creator must store a lambda of that class in f$2.
                ContextMenuColumn(colors, modifier, content, composer, updateChangedFlags(flags or 1))
                return unit
            }
            3 -> {
                val provider = `f$0` as LazyLayoutItemProvider
                val key = `f$1`
                // In this branch f$3 is the item index and f$2 the content type, so the argument
                // order differs from the field order.
                val index = `f$3`
                val contentType = `f$2`
                val composer = o as GapComposer
                // No caller flags are carried, so the changed value is always
                // updateChangedFlags(1).
                SkippableItem_JVlU9Rs(provider, key, index, contentType, composer, updateChangedFlags(1))
                return unit
            }
            4 -> {
                val holder = `f$0` as LazySaveableStateHolder
                val key = `f$1`
                val content = `f$2` as ComposableLambdaImpl
                val flags = `f$3`
                val composer = o as GapComposer
                // The same key and content are handed back to the holder's SaveableStateProvider,
                // tying the replayed call to that key again.
                holder.SaveableStateProvider(key, content, composer, updateChangedFlags(flags or 1))
                return unit
            }
            5 -> {
                val scope = `f$0` as TextLinkScope
                val keys = `f$1` as Array<Any?>
                val block = `f$2` as Function1<Any?, Unit>
                val flags = `f$3`
                val composer = o as GapComposer
                // The keys arrive as an untyped array and the block as a one-argument function,
                // and both pass through unchanged.
                scope.StyleAnnotation(keys, block, composer, updateChangedFlags(flags or 1))
                return unit
            }
            6 -> {
                val session = `f$0` as TextContextMenuSession
                val provider = `f$1` as TextContextMenuDataProvider
                val onDismiss = `f$2` as Function0<Unit>
                val flags = `f$3`
                val composer = o as GapComposer
                OpenContextMenu(session, provider, onDismiss, composer, updateChangedFlags(flags or 1))
                return unit
            }
            7 -> {
                val modifier = `f$1` as Modifier
                val local = `f$0` as ProvidableCompositionLocal<Any?>
                val content = `f$2` as ComposableLambdaImpl
                val flags = `f$3`
                val composer = o as GapComposer
                WindowCompat.ProvideBasicTextContextMenu(modifier, local, content, composer, updateChangedFlags(flags or 1))
                return unit
            }
            8 -> {
                val provider = `f$0` as OffsetProvider
                val alignment = `f$1` as Alignment
                val content = `f$2` as ComposableLambdaImpl
                val flags = `f$3`
                val composer = o as GapComposer
                HandlePopup(provider, alignment, content, composer, updateChangedFlags(flags or 1))
                return unit
            }
            9 -> {
                val modifier = `f$1` as Modifier
                // f$3 carries the display mode itself here. No caller flags are kept, and the
                // changed value is fixed at updateChangedFlags(7).
                val displayMode = `f$3`
                val onDisplayModeChange = `f$0` as Function1<Any?, Unit>
                val colors = `f$2` as DatePickerColors
                val composer = o as GapComposer
                DisplayModeToggleButton_iUJLfQg(modifier, displayMode, onDisplayModeChange, colors, composer, updateChangedFlags(7))
                return unit
            }
            10 -> {
                val current = `f$0` as SnackbarDataImpl
                val modifier = `f$1` as Modifier
                val content = `f$2` as Function3<Any?, Any?, Any?, Unit>
                val flags = `f$3`
                val composer = o as GapComposer
                // Unlike branch 0, which takes the host state, this branch takes the current
                // snackbar data object in f$0.
                FadeInFadeOutWithScale(current, modifier, content, composer, updateChangedFlags(flags or 1))
                return unit
            }
            11 -> {
                val lambda = `f$0` as ComposableLambdaImpl
                val first = `f$1`
                val second = `f$2`
                val flags = `f$3`
                val composer = o as GapComposer
                // Unlike the other branches, bit 0 is ORed in after updateChangedFlags rather than
                // before it. With f$3 = 4, for example, the lambda receives updateChangedFlags(4)
                // or 1. Its first two arguments are the stored f$1 and f$2.
                lambda.invoke(first, second, composer, updateChangedFlags(flags) or 1)
                return unit
            }
            12 -> {
                val holder = `f$0` as SaveableStateHolderImpl
                val key = `f$1`
                val content = `f$2` as ComposableLambdaImpl
                val flags = `f$3`
                val composer = o as GapComposer
                // Mirrors branch 4 but for SaveableStateHolderImpl, so the two holder types are
                // kept in separate branches.
                holder.SaveableStateProvider(key, content, composer, updateChangedFlags(flags or 1))
                return unit
            }
            13 -> {
                val state = `f$0` as SubcomposeLayoutState
                val modifier = `f$1` as Modifier
                val measurePolicy = `f$2` as Function2<Any?, Any?, Any?>
                val flags = `f$3`
                val composer = o as GapComposer
                // The measure policy is kept as an untyped two-argument function and forwarded as
                // is.
                SubcomposeLayout(state, modifier, measurePolicy, composer, updateChangedFlags(flags or 1))
                return unit
            }
            14 -> {
                val onDismissRequest = `f$0` as Function0<Unit>
                val properties = `f$1` as DialogProperties
                val content = `f$2` as ComposableLambdaImpl
                val flags = `f$3`
                val composer = o as GapComposer
                Dialog(onDismissRequest, properties, content, composer, updateChangedFlags(flags or 1))
                return unit
            }
            15 -> {
                val owner = `f$0` as LifecycleOwner
                val scope = `f$1` as LifecycleResumePauseEffectScope
                val effects = `f$2` as Function1<Any?, Any?>
                val flags = `f$3`
                val composer = o as GapComposer
                LifecycleResumeEffectImpl(owner, scope, effects, composer, updateChangedFlags(flags or 1))
                return unit
            }
            16 -> {
                val owner = `f$0` as LifecycleOwner
                val scope = `f$1` as LifecycleStartStopEffectScope
                val effects = `f$2` as Function1<Any?, Any?>
                val flags = `f$3`
                val composer = o as GapComposer
                LifecycleStartEffectImpl(owner, scope, effects, composer, updateChangedFlags(flags or 1))
                return unit
            }
            17 -> {
                val key = `f$0`
                val owner = `f$1` as LifecycleOwner
                val effects = `f$2` as Function1<Any?, Any?>
                val flags = `f$3`
                val composer = o as GapComposer
                // Here f$0 is an untyped key passed as is, and the lifecycle owner moves to f$1,
                // whereas branches 15 and 16 keep the owner in f$0.
                LifecycleResumeEffect(key, owner, effects, composer, updateChangedFlags(flags or 1))
                return unit
            }
            18 -> {
                val scope = `f$0` as ChildrenTransitionScope<Any>
                val node = `f$1` as ParentNode<Any>
                val navTargetClass = `f$2` as KClass<out Any>
                val childContent = `ComposableSingletons$ChildrenKt`.lambda_1
                val flags = `f$3`
                val composer = o as GapComposer
                // The scope is the receiver, and only the node and the navigation target class are
                // forwarded to children.
                scope.children(node, navTargetClass, composer, updateChangedFlags(flags or 1))
                return unit
            }
            19 -> {
                val state = `f$0` as LoggedInState
                // In this branch and the similar view branches below, f$2 holds the callback and
                // f$1 the modifier, so the callback is passed before the modifier despite the
                // field order.
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                LoggedInView(state, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
            20 -> {
                val state = `f$0` as LoadingRoomState
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                LoadingRoomNodeView(state, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
            21 -> {
                val state = `f$0` as AnalyticsOptInState
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                AnalyticsOptInView(state, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
            22 -> {
                val spaces = `f$0` as ImmutableList<SpaceRoom>
                val selectedSpace = `f$1` as SpaceRoom
                val onSpaceSelected = `f$2` as Function1<Any?, Unit>
                val flags = `f$3`
                val composer = o as GapComposer
                // f$1 is cast to a non-null SpaceRoom, so a null selected space fails at this cast
                // before the sheet call is made.
                RoomAddress.SelectParentSpaceBottomSheet(spaces, selectedSpace, onSpaceSelected, composer, updateChangedFlags(flags or 1))
                return unit
            }
            23 -> {
                val state = `f$0` as NotificationsOptInState
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                NotificationsOptInView(state, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
            24 -> {
                val banned = `f$0` as JoinAuthorisationStatus.IsBanned
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                JoinBannedFooter(banned, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
            25 -> {
                val state = `f$0` as KnockRequestsListState
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                WindowCompat.KnockRequestsListView(state, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
            26 -> {
                val confirmation = `f$0` as Confirmation
                val firstCallback = `f$1` as Function1<Any?, Unit>
                val secondCallback = `f$2` as Function1<Any?, Unit>
                val flags = `f$3`
                val composer = o as GapComposer
                // Both callbacks take one argument, and they are passed in field order after the
                // confirmation.
                LeaveRoomConfirmationDialog(confirmation, firstCallback, secondCallback, composer, updateChangedFlags(flags or 1))
                return unit
            }
            27 -> {
                val item = `f$0` as DependencyLicenseItem
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                DependenciesDetailsView(item, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
            28 -> {
                val state = `f$0` as EnterNumberState
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                EnterNumberView(state, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
            else -> {
                // Reached for every `$id` not matched above, so the fields must hold a
                // ShowQrCodeState, a Modifier and a callback.
                val state = `f$0` as ShowQrCodeState
                val callback = `f$2` as Function0<Unit>
                val modifier = `f$1` as Modifier
                val flags = `f$3`
                val composer = o as GapComposer
                // Every branch ends by returning Unit, which is the only result a caller of this
                // Function2 receives.
                ShowQrCodeView(state, callback, modifier, composer, updateChangedFlags(flags or 1))
                return unit
            }
        }
    }
}
