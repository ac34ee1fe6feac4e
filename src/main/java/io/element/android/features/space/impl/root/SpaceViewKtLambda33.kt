/*
 * Thirty single-argument functions share one class, and the constructor's classId picks which one
 * runs when invoke is called. Most take a RustRoomPermissions and return a boolean or a
 * permissions record. They get it either by asking the wrapped power levels directly or by
 * checking whether the own user may send a given state event type. Others set Compose semantics,
 * configure a JsonBuilder, take the RoomId from a SelectRoomInfo, or map a pagination status to a
 * nullable flag. invoke13 defines the secure backup setup state machine, and it builds a second
 * instance with classId 14 that registers the handlers for the CreatingKey state.
 */
package io.element.android.features.space.impl.root

import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.heading
import coil3.decode.`DecodeUtils$$ExternalSyntheticBUOutline0`
import com.bumble.appyx.core.`FlowExtKt$withPrevious$1`
import com.freeletics.flowredux.dsl.ExecutionPolicy
import com.freeletics.flowredux.dsl.FlowReduxStoreBuilder
import com.freeletics.flowredux.dsl.InStateBuilderBlock
import io.element.android.features.knockrequests.api.KnockRequestPermissions
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsItem
import io.element.android.features.roomdetailsedit.api.RoomDetailsEditPermissions
import io.element.android.features.roomdetailsedit.api.roomDetailsEditPermissions
import io.element.android.features.roommembermoderation.api.RoomMemberModerationPermissions
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine
import io.element.android.features.securebackup.impl.setup.`SecureBackupSetupStateMachine$1$1$1`
import io.element.android.features.securityandprivacy.api.SecurityAndPrivacyPermissions
import io.element.android.features.securityandprivacy.api.securityAndPrivacyPermissions
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyHistoryVisibility
import io.element.android.features.space.impl.settings.SpaceSettingsPermissions
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.StateEventType
import io.element.android.libraries.matrix.api.spaces.SpaceRoomList
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
import io.element.android.libraries.matrix.ui.model.SelectRoomInfo
import kotlinx.serialization.json.JsonBuilder
import kotlin.reflect.KClass
import org.matrix.rustcomponents.sdk.RoomPowerLevels

/**
 * Single-argument lambdas merged into one class; [classId] selects which one runs.
 */
class SpaceViewKtLambda33(val classId: Int) : (Any?) -> Any? {
  /**
   * p1 is cast to the type the selected function expects, so an argument of the wrong type throws
   * ClassCastException. Functions declared without a result give back Unit here.
   */
  override fun invoke(p1: Any?): Any? {
    val res: Any?
    when (classId) {
      0 -> {
        res = invoke0(p1 as SemanticsPropertyReceiver)
      }
      1 -> {
        res = invoke1(p1 as RustRoomPermissions)
      }
      2 -> {
        res = invoke2(p1 as RustRoomPermissions)
      }
      3 -> {
        // This is a non-null cast, so passing null where a Unit is expected throws instead of
        // reaching the empty body.
        res = invoke3(p1 as Unit)
      }
      4 -> {
        res = invoke4(p1 as RustRoomPermissions)
      }
      5 -> {
        res = invoke5(p1 as Unit)
      }
      6 -> {
        res = invoke6(p1 as RoomNotificationSettingsItem)
      }
      7 -> {
        res = invoke7(p1 as Unit)
      }
      8 -> {
        res = invoke8(p1 as Unit)
      }
      9 -> {
        res = invoke9(p1 as RustRoomPermissions)
      }
      10 -> {
        res = invoke10(p1 as RustRoomPermissions)
      }
      11 -> {
        res = invoke11(p1 as Unit)
      }
      12 -> {
        res = invoke12(p1 as Unit)
      }
      13 -> {
        res = invoke13(p1 as FlowReduxStoreBuilder)
      }
      14 -> {
        res = invoke14(p1 as InStateBuilderBlock)
      }
      15 -> {
        // This cast and the next one are nullable, so null gets through; both target functions
        // ignore their argument anyway.
        res = invoke15(p1 as SecureBackupSetupStateMachine.State.Initial?)
      }
      16 -> {
        res = invoke16(p1 as SecureBackupSetupStateMachine.State.Error?)
      }
      17 -> {
        res = invoke17(p1 as Boolean)
      }
      18 -> {
        res = invoke18(p1 as SemanticsPropertyReceiver)
      }
      19 -> {
        res = invoke19(p1 as Unit)
      }
      20 -> {
        res = invoke20(p1 as RustRoomPermissions)
      }
      21 -> {
        res = invoke21(p1 as SecurityAndPrivacyHistoryVisibility)
      }
      22 -> {
        res = invoke22(p1 as Unit)
      }
      23 -> {
        res = invoke23(p1 as JsonBuilder)
      }
      24 -> {
        res = invoke24(p1 as SelectRoomInfo)
      }
      25 -> {
        res = invoke25(p1 as SelectRoomInfo)
      }
      26 -> {
        res = invoke26(p1 as SelectRoomInfo)
      }
      27 -> {
        res = invoke27(p1 as Unit)
      }
      28 -> {
        res = invoke28(p1 as SpaceRoomList.PaginationStatus)
      }
      else -> {
        // classId 29 and every value not matched above, including negative ones, run invoke29.
        res = invoke29(p1 as RustRoomPermissions)
      }
    }
    return res
  }

  public fun invoke0(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
    // Marks the node as a heading in the semantics tree, so accessibility services can jump
    // between headings.
    semanticsPropertyReceiver.heading()
  }

  public fun invoke1(permissions: RustRoomPermissions): Boolean {
    // This is true when the own user's power level allows sending CallMember state events in the
    // room.
    val eventType: StateEventType = StateEventType.CallMember
    return permissions.canOwnUserSendState(eventType)
  }

  public fun invoke2(permissions: RustRoomPermissions): RoomDetailsPresenter.Permissions {
    // The raw power levels give invite, kick and ban directly; the other rights are derived from
    // the wrapper.
    val roomPowerLevels: RoomPowerLevels = permissions.inner
    val canInvite: Boolean = roomPowerLevels.canOwnUserInvite()
    val editPermissions: RoomDetailsEditPermissions = roomDetailsEditPermissions(permissions)
    // Invite is read twice from the same power levels, once as the screen's own canInvite and once
    // as the first of the knock request rights. Kick and ban complete the knock request set.
    val knockRequestPermissions: KnockRequestPermissions = KnockRequestPermissions(roomPowerLevels.canOwnUserInvite(), roomPowerLevels.canOwnUserKick(), roomPowerLevels.canOwnUserBan())
    val eventType: StateEventType = StateEventType.RoomPowerLevels
    // The right to change power levels is modelled as permission to send the RoomPowerLevels state
    // event.
    val canChangePowerLevels: Boolean = permissions.canOwnUserSendState(eventType)
    return RoomDetailsPresenter.Permissions(canInvite, editPermissions, knockRequestPermissions, securityAndPrivacyPermissions(permissions), canChangePowerLevels)
  }

  /**
   * Like the other empty bodies in this class, it does nothing and yields Unit through invoke.
   */
  public fun invoke3(unit: Unit) {
  }

  public fun invoke4(permissions: RustRoomPermissions): Boolean {
    return permissions.inner.canOwnUserInvite()
  }

  public fun invoke5(unit: Unit) {
  }

  public fun invoke6(roomNotificationSettingsItem: RoomNotificationSettingsItem) {
  }

  public fun invoke7(unit: Unit) {
  }

  public fun invoke8(unit: Unit) {
  }

  public fun invoke9(permissions: RustRoomPermissions): RoomDetailsEditPermissions {
    return roomDetailsEditPermissions(permissions)
  }

  public fun invoke10(permissions: RustRoomPermissions): RoomMemberModerationPermissions {
    val roomPowerLevels: RoomPowerLevels = permissions.inner
    // Only kick and ban go into the moderation record; invite is left out.
    return RoomMemberModerationPermissions(roomPowerLevels.canOwnUserKick(), roomPowerLevels.canOwnUserBan())
  }

  public fun invoke11(unit: Unit) {
  }

  public fun invoke12(unit: Unit) {
  }

  // Declares the secure backup setup states and the events each of them handles.
  public fun invoke13(flowReduxStoreBuilder: FlowReduxStoreBuilder) {
    // Initial, KeyCreated and Error are wired by hand. A predicate given the state class becomes
    // the block's isInState test, and a fresh sideEffectBuilders list is set before on is called.
    // After on has run, that block list is appended to the store's list.
    val initial: KClass<*> = SecureBackupSetupStateMachine.State.Initial::class
    val sideEffectBuilders = flowReduxStoreBuilder._sideEffectBuilders
    val initialPredicate = `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(26)
    initialPredicate.`f$0` = initial
    val inStateBuilderBlock = InStateBuilderBlock()
    inStateBuilderBlock.sideEffectBuilders = ArrayList()
    val initialSideEffects = inStateBuilderBlock.sideEffectBuilders
    inStateBuilderBlock.isInState = initialPredicate
    // In Initial, only UserCreatesKey is handled. CANCEL_PREVIOUS makes a newer event of this type
    // cancel a handler that is still running for an earlier one.
    inStateBuilderBlock.on(SecureBackupSetupStateMachine.Event.UserCreatesKey::class, ExecutionPolicy.CANCEL_PREVIOUS, `SecureBackupSetupStateMachine$1$1$1`(3, null, 0))
    // addAll copies the list as it is now, so it has to come after on has run for the Initial
    // block.
    sideEffectBuilders.addAll(initialSideEffects)
    // CreatingKey goes through inState instead, passing a new instance whose classId 14 routes to
    // invoke14.
    flowReduxStoreBuilder.inState(SecureBackupSetupStateMachine.State.CreatingKey::class, SpaceViewKtLambda33(14))
    val keyCreated: KClass<*> = SecureBackupSetupStateMachine.State.KeyCreated::class
    val keyCreatedPredicate = `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(26)
    keyCreatedPredicate.`f$0` = keyCreated
    val keyCreatedBlock = InStateBuilderBlock()
    keyCreatedBlock.sideEffectBuilders = ArrayList()
    val keyCreatedSideEffects = keyCreatedBlock.sideEffectBuilders
    keyCreatedBlock.isInState = keyCreatedPredicate
    // KeyCreated reacts only to UserSavedKey.
    keyCreatedBlock.on(SecureBackupSetupStateMachine.Event.UserSavedKey::class, ExecutionPolicy.CANCEL_PREVIOUS, `SecureBackupSetupStateMachine$1$1$1`(3, null, 1))
    sideEffectBuilders.addAll(keyCreatedSideEffects)
    val error: KClass<*> = SecureBackupSetupStateMachine.State.Error::class
    val errorPredicate = `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(26)
    errorPredicate.`f$0` = error
    val errorBlock = InStateBuilderBlock()
    errorBlock.sideEffectBuilders = ArrayList()
    val errorSideEffects = errorBlock.sideEffectBuilders
    errorBlock.isInState = errorPredicate
    // Error reacts only to ClearError.
    errorBlock.on(SecureBackupSetupStateMachine.Event.ClearError::class, ExecutionPolicy.CANCEL_PREVIOUS, `SecureBackupSetupStateMachine$1$1$1`(3, null, 2))
    sideEffectBuilders.addAll(errorSideEffects)
    // The final state handles no events.
    SecureBackupSetupStateMachine.State.KeyCreatedAndSaved::class
    sideEffectBuilders.addAll(ArrayList())
  }

  public fun invoke14(inStateBuilderBlock: InStateBuilderBlock) {
    // While a key is being created, both an SDK failure and the SDK's report of a created key are
    // handled. Each uses CANCEL_PREVIOUS, so a newer event of the same type supersedes a running
    // handler.
    inStateBuilderBlock.on(SecureBackupSetupStateMachine.Event.SdkError::class, ExecutionPolicy.CANCEL_PREVIOUS, `FlowExtKt$withPrevious$1`(3, null, 8))
    inStateBuilderBlock.on(SecureBackupSetupStateMachine.Event.SdkHasCreatedKey::class, ExecutionPolicy.CANCEL_PREVIOUS, `FlowExtKt$withPrevious$1`(3, null, 9))
  }

  public fun invoke15(initial: SecureBackupSetupStateMachine.State.Initial?): SecureBackupSetupStateMachine.State.CreatingKey {
    // Returns CreatingKey whatever the input, including null.
    return SecureBackupSetupStateMachine.State.CreatingKey
  }

  public fun invoke16(error: SecureBackupSetupStateMachine.State.Error?): SecureBackupSetupStateMachine.State.Initial {
    // Goes back to Initial whichever Error, or null, is passed, so the setup can start over.
    return SecureBackupSetupStateMachine.State.Initial
  }

  public fun invoke17(value: Boolean) {
  }

  public fun invoke18(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
    // Tags the field as a password for autofill.
    semanticsPropertyReceiver.contentType = ContentType.Password
  }

  public fun invoke19(unit: Unit) {
  }

  public fun invoke20(permissions: RustRoomPermissions): SecurityAndPrivacyPermissions {
    return securityAndPrivacyPermissions(permissions)
  }

  public fun invoke21(historyVisibility: SecurityAndPrivacyHistoryVisibility) {
  }

  public fun invoke22(unit: Unit) {
  }

  public fun invoke23(jsonBuilder: JsonBuilder) {
    // JSON decoded with this configuration skips keys that have no matching property instead of
    // throwing.
    jsonBuilder.ignoreUnknownKeys = true
  }

  public fun invoke24(selectRoomInfo: SelectRoomInfo): RoomId {
    // invoke24, invoke25 and invoke26 all return the same roomId of the given SelectRoomInfo.
    return selectRoomInfo.roomId
  }

  public fun invoke25(selectRoomInfo: SelectRoomInfo): RoomId {
    return selectRoomInfo.roomId
  }

  public fun invoke26(selectRoomInfo: SelectRoomInfo): RoomId {
    return selectRoomInfo.roomId
  }

  public fun invoke27(unit: Unit) {
  }

  public fun invoke28(paginationStatus: SpaceRoomList.PaginationStatus): Boolean? {
    var canLoadMore: Boolean?
    if (paginationStatus !is SpaceRoomList.PaginationStatus.Idle) {
      // A Loading status counts as having more to load, so it gives true; any status that is
      // neither Idle nor Loading yields null.
      if (paginationStatus == SpaceRoomList.PaginationStatus.Loading) {
        canLoadMore = true
      } else {
        `DecodeUtils$$ExternalSyntheticBUOutline0`.m()
        canLoadMore = null
      }
    } else {
      // Idle reports its own hasMoreToLoad; for example, Idle with hasMoreToLoad false gives
      // false.
      canLoadMore = paginationStatus.hasMoreToLoad
    }

    return canLoadMore
  }

  public fun invoke29(permissions: RustRoomPermissions): SpacePermissions {
    // The settings part repeats the edit, power level and security checks from invoke2, without
    // the invite or knock request rights.
    val editPermissions: RoomDetailsEditPermissions = roomDetailsEditPermissions(permissions)
    val eventType: StateEventType = StateEventType.RoomPowerLevels
    val canChangePowerLevels: Boolean = permissions.canOwnUserSendState(eventType)
    val securityAndPrivacyPermissions: SecurityAndPrivacyPermissions = securityAndPrivacyPermissions(permissions)
    // Managing the space's rooms needs the right to send SpaceChild state; SpaceParent state of
    // the space links it to its own parents.
    return SpacePermissions(SpaceSettingsPermissions(editPermissions, canChangePowerLevels, securityAndPrivacyPermissions), permissions.canOwnUserSendState(StateEventType.SpaceChild))
  }
}
