/*
 * Runs the sticker picker for one joined room: while an opening holds the composer, it collects
 * the native sticker catalog and the account's custom provider configuration, and it sends the
 * chosen sticker through the timeline. The composable `present` keeps one `Owner` per composition,
 * closes it when the room, session, feature or composer mode stops allowing it, and turns the
 * owner's state into `StickerPickerState`. Every event passes through a sink bound to the owner's
 * current epoch. `open`, `close` and `invalidatePreflight` each bump that epoch, so sinks and
 * coroutine results from an older epoch are ignored. A selection runs a permission preflight, then
 * the send, and then either closes the picker or records the failure.
 */
package io.element.android.features.messages.impl.stickers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.MessageEventType
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import timber.log.Timber

class StickerPickerPresenter(
    private val sessionScope: CoroutineScope,
    private val room: JoinedRustRoom,
    private val client: RustMatrixClient,
    private val timelineController: TimelineController,
    private val composerContext: DefaultMessageComposerContext,
    private val catalog: StickerCatalog,
    private val customCatalog: CustomStickerCatalog,
    private val sessionPreferencesStore: DefaultSessionPreferencesStore,
    private val checkFeatureEnabled: suspend () -> Boolean,
    private val featureEnabled: () -> Boolean,
    private val canShowComposer: () -> Boolean,
    private val currentTheme: () -> Theme,
    private val customRenderer: CustomStickerRenderer,
) : Presenter<StickerPickerState> {
    @Composable
    override fun present(): StickerPickerState {
        val scope = rememberCoroutineScope()
        // The owner is remembered for this composition and runs its work in the composition's
        // coroutine scope, which is cancelled when the presenter leaves composition.
        val owner = remember { Owner(scope) }
        // Collecting room info as state recomposes on each change, so the membership check and the
        // `SideEffect` below are evaluated again.
        val info by room.baseRoom.roomInfoFlow.collectAsState()
        LaunchedEffect(owner) {
            // An identity verification violation in the room is recorded on the owner, and
            // `eligible` then rejects encrypted rooms until a later emission clears it.
            room.identityStateChangesFlow.collect { changes ->
                owner.hasVerificationViolation = changes.any { it.identityState == IdentityState.VerificationViolation }
            }
        }
        // The picker cannot outlive the session it belongs to.
        LaunchedEffect(owner, sessionScope) {
            // This suspends until the session's job completes. If the context holds no `Job`,
            // `close` runs at once, which does nothing unless an opening is reserved.
            sessionScope.coroutineContext[Job]?.join()
            owner.close()
        }
        DisposableEffect(owner) {
            onDispose {
                // `disposed` is set before `close`, so `eligible` is already false for any
                // coroutine or sink that runs afterwards.
                owner.disposed = true
                owner.close()
            }
        }
        val eligible = owner.eligible() &&
            info.currentUserMembership == CurrentUserMembership.JOINED
        val generation = composerContext.modeGeneration
        SideEffect {
            // This closes an opening once the picker is no longer eligible, or once the composer's
            // mode generation has moved on from the one captured in `open` (for example captured
            // 3, now 4).
            if (!eligible || (owner.reserved && owner.generation != generation)) {
                owner.close()
            }
        }
        owner.openingId?.let { openingId ->
            LifecycleResumeEffect(openingId) {
                owner.refreshes.tryEmit(StickerPickerRefresh.Passive)
                onPauseOrDispose {}
            }
        }
        // Reading these snapshot-backed properties here subscribes the composition, so any change
        // to them produces a new state.
        val epoch = owner.epoch
        val source = owner.source
        val custom = owner.custom.state
        val openingId = owner.openingId
        val currentCatalog = owner.currentCatalog
        val isSubmitting = owner.submitting
        val sendFailed = owner.sendFailed
        return StickerPickerState(
            openingId = openingId,
            catalog = currentCatalog,
            isSubmitting = isSubmitting,
            sendFailed = sendFailed,
            source = source,
            custom = custom,
            renderer = customRenderer,
            eventSink = remember(owner, epoch) {
                { event: StickerPickerEvent ->
                    if (epoch == owner.epoch && owner.eligible()) {
                        // The sink handles an event only if its captured epoch is still the
                        // owner's epoch and the owner is still eligible. A sink built before an
                        // open or close therefore does nothing.
                        when (event) {
                            // Opening was never handled, so the picker could not open.
                            StickerPickerEvent.Open -> owner.open()
                            // A selection carries its content: the chosen item's, or what the page's request gives.
                            is StickerPickerEvent.Select -> owner.accept(PickerSelection(content = event.item.selection, native = event, custom = null))
                            is StickerPickerEvent.CustomMessage -> when (val command = customStickerCommand(event.raw)) {
                                is CustomStickerCommand.Select ->
                                    owner.accept(PickerSelection(content = command.selection, native = null, custom = event, correlationId = command.correlationId))
                                is CustomStickerCommand.Close -> owner.close()
                                else -> Unit
                            }
                            is StickerPickerEvent.ChooseSource -> owner.chooseSource(event.source, explicit = true)
                            is StickerPickerEvent.AllowCustom -> owner.allow(event.provider)
                            StickerPickerEvent.Close -> owner.close()
                            // The custom page's events: a load makes it ready; an error, a navigation away or an
                            // unsupported WebView retires its document with that status; Retry opens the custom source again.
                            is StickerPickerEvent.CustomLoaded -> if (owner.custom.matches(event.document)) {
                                // Only the current document of the custom page can become `Ready`.
                                // A load reported by a retired document is ignored.
                                owner.custom.state = owner.custom.state.copy(status = CustomStickerStatus.Ready)
                            }
                            is StickerPickerEvent.CustomError -> owner.retireDocument(event.document, CustomStickerStatus.ProviderError)
                            is StickerPickerEvent.CustomNavigation -> owner.retireDocument(event.document, CustomStickerStatus.ProviderError)
                            is StickerPickerEvent.CustomUnsupportedWebView -> owner.retireDocument(event.document, CustomStickerStatus.UnsupportedWebView)
                            // Retry reopens the custom page only while the custom source is shown,
                            // and otherwise does nothing.
                            StickerPickerEvent.Retry -> if (owner.source == StickerPickerSource.Custom) owner.custom.restore()
                            else -> Unit
                        }
                    }
                }
            },
        )
    }

    /**
     * Holds the state of a single picker: at most one reserved opening at a time, the jobs running
     * for it, and the composer ownership it takes through `token`.
     */
    inner class Owner(val scope: CoroutineScope) {
        /**
         * An identity-only object stored in `composerContext.pickerOwner`, so the owner can tell
         * its own claim on the composer from any other claim.
         */
        private val token = Any()
        /**
         * Incremented by `open`, `close` and `invalidatePreflight`. Async work captures it and,
         * through `matches`, drops its result once it has changed.
         */
        var epoch by mutableLongStateOf(0L)
            private set
        /**
         * The composer's `modeGeneration` as captured at `open`. When it changes, the opening is
         * stale.
         */
        var generation = 0L
            private set
        var reserved = false
            private set
        var openingId: Long? by mutableStateOf(null)

        var currentCatalog by mutableStateOf(NativeStickerCatalog())

        var submitting by mutableStateOf(false)

        var sendFailed by mutableStateOf(false)

        var source by mutableStateOf(StickerPickerSource.Packs)

        /**
         * Set by the native collector once the catalog has stopped loading and its initial sync
         * has completed. Only then can `chooseDefaultSource` switch away from packs.
         */
        var nativeCompleted = false
        var accepted = false
            private set
        var failedSelection: PickerSelection? = null
        val failedRequestIds = mutableSetOf<String>()
        val failedMediaUrls = mutableSetOf<String>()
        /**
         * Provider approvals granted in memory during this session. They stay valid even if
         * persisting them to preferences fails.
         */
        internal val approvedProviderKeys = mutableSetOf<String>()
        /**
         * Becomes true once the user picks a source, after which `chooseDefaultSource` no longer
         * changes the source.
         */
        private var explicitSource = false
        /**
         * Grows on every `open`, so each opening gets a distinct id that the collectors compare
         * against.
         */
        private var nextOpeningId = 0L
        var reply: MessageComposerMode.Reply? = null
        var preflight: Job? = null
            private set
        private var completion: Job? = null
        var disposed = false
        var retryProvider = false
        var hasVerificationViolation by mutableStateOf(false)

        /**
         * With an extra buffer of one, a non-suspending `tryEmit` from the resume effect can queue
         * one refresh for the catalog flow.
         */
        val refreshes = MutableSharedFlow<StickerPickerRefresh>(extraBufferCapacity = 1)
        private var browsing: Job? = null
        /**
         * The custom page's UI state. It reads the theme through a supplier on each use, so it
         * follows the current theme.
         */
        val custom = CustomStickerUiState { currentTheme() }

        /**
         * Combines the conditions that must all hold for the picker: not disposed, both scopes
         * active, client not shutting down, feature enabled, composer showable, room joined, no
         * successor room, and no verification violation if the room is encrypted.
         */
        fun eligible(): Boolean {
            val info = room.baseRoom.roomInfoFlow.value
            return !disposed && scope.isActive && sessionScope.isActive &&
                !client._isShuttingDown.get() && featureEnabled() &&
                canShowComposer() && info.currentUserMembership == CurrentUserMembership.JOINED &&
                info.successorRoom == null && !(info.isEncrypted == true && hasVerificationViolation)
        }

        /**
         * Checks that work started at `expected` may still act: the epoch is unchanged, this owner
         * still holds the composer under the same mode generation, and it is still eligible.
         */
        fun matches(expected: Long): Boolean {
            val context = composerContext
            return expected == epoch &&
                reserved &&
                context.pickerOwner == token &&
                generation == context.modeGeneration &&
                eligible()
        }

        /**
         * Bumps the epoch and cancels any send in flight, clearing the submit and failure state.
         * The opening, catalog and source are left untouched.
         */
        fun invalidatePreflight() {
            epoch += 1
            preflight?.cancel()
            completion?.cancel()
            preflight = null
            completion = null
            setSubmitting(false)
            sendFailed = false
            failedSelection = null
            failedRequestIds.clear()
            failedMediaUrls.clear()
        }

        /**
         * The `JvmName` keeps this function's JVM signature from clashing with the setter
         * generated for the `submitting` property.
         */
        @JvmName("updateSubmitting")
        fun setSubmitting(value: Boolean) {
            submitting = value
        }

        /**
         * Takes the composer for this picker, under the current mode generation, and starts
         * collecting the native catalog and the custom configuration for a new opening.
         */
        fun open() {
            // Opening is refused when this owner already holds the composer, when it is
            // ineligible, or when another owner has claimed the composer.
            if (reserved || !eligible()) return
            val context = composerContext
            if (context.pickerOwner != null) return
            context.pickerOwner = token
            reserved = true
            generation = context.modeGeneration
            reply = context.mode as? MessageComposerMode.Reply
            epoch += 1
            val opening = ++nextOpeningId
            openingId = opening
            // Both collections run under the single `browsing` job, which `close` cancels. The
            // native catalog is collected in a child coroutine, so the custom configuration can be
            // collected alongside it.
            browsing = scope.launch {
                launch {
                    catalog.catalog(room.baseRoom.roomId, currentUserIsAdmin = true, refreshes)
                        .collect(NativeCatalogCollector(this@Owner, opening))
                }
                // The account's provider, with the approvals kept for the session: a new approval is applied as it is kept.
                customCatalog.configurations()
                    .combine(sessionPreferencesStore.approvedStickerProviders()) { (configuration, approved), kept -> configuration to approved + kept }
                    .collect(CustomConfigurationCollector(this@Owner, opening))
            }
        }

        /**
         * The user allowed the configured provider on its disclosure: it is approved for this session and kept in the
         * session's preferences, whose change gives the configuration again, and the collector then opens its page.
         */
        fun allow(provider: CustomStickerProvider) {
            // Requests are ignored for providers with no approval key, when no opening is active,
            // and for any provider other than the one currently configured.
            val key = provider.approvalKey() ?: return
            if (openingId == null || provider != custom.state.configuration.provider) return
            approvedProviderKeys += key
            // Persisting runs in the session scope so that closing the picker does not cancel it.
            // A failure is only logged, and the in-memory approval still applies.
            sessionScope.launch {
                runCatching { sessionPreferencesStore.approveStickerProvider(key) }
                    .onFailure { Timber.w("Sticker picker: provider approval not kept") }
            }
        }

        /**
         * Does nothing unless an opening is reserved. It resets every per-opening field to its
         * initial value, releases the composer only if this owner still holds it, and cancels all
         * jobs.
         */
        fun close() {
            if (!reserved) return
            epoch += 1
            reserved = false
            openingId = null
            setSubmitting(false)
            sendFailed = false
            currentCatalog = NativeStickerCatalog()
            source = StickerPickerSource.Packs
            custom.provider = null
            custom.state = CustomStickerState(CustomStickerConfiguration(), CustomStickerStatus.Unavailable, null, null)
            accepted = false
            failedSelection = null
            failedRequestIds.clear()
            failedMediaUrls.clear()
            explicitSource = false
            nativeCompleted = false
            retryProvider = false
            if (composerContext.pickerOwner == token) {
                composerContext.pickerOwner = null
            }
            preflight?.cancel()
            browsing?.cancel()
            completion?.cancel()
            preflight = null
            browsing = null
            completion = null
        }

        /**
         * Has no effect without an active opening or after a sticker was accepted. Switching
         * source cancels any pending send and retires the custom document: to `Disclosure` if a
         * ready provider is configured, otherwise to `Unavailable`.
         */
        fun chooseSource(selection: StickerPickerSource, explicit: Boolean) {
            if (openingId == null || accepted) return
            if (explicit) explicitSource = true
            if (source != selection) {
                invalidatePreflight()
                custom.retire(
                    if (custom.state.configuration.availability == CustomStickerAvailability.Ready &&
                        custom.state.configuration.provider != null
                    ) {
                        CustomStickerStatus.Disclosure
                    } else {
                        CustomStickerStatus.Unavailable
                    },
                )
                source = selection
                if (selection == StickerPickerSource.Custom) {
                    custom.restore()
                }
            }
        }

        // Switches to custom stickers once the native catalog is known to be empty,
        // unless the custom configuration is still pending or absent.
        fun chooseDefaultSource() {
            // For example, when the initial sync finishes with zero packs and the configuration is
            // `Disabled`, the source moves to custom. With `Loading` or `Missing`, it stays on
            // packs.
            if (!explicitSource && nativeCompleted) {
                val configuration = custom.state.configuration
                val preferCustom = when (configuration.availability) {
                    CustomStickerAvailability.Ready -> configuration.provider != null
                    CustomStickerAvailability.Loading,
                    CustomStickerAvailability.Missing -> false
                    CustomStickerAvailability.Disabled,
                    CustomStickerAvailability.Invalid,
                    CustomStickerAvailability.UnsupportedAuthentication -> true
                }
                if (currentCatalog.packs.isEmpty() && preferCustom) {
                    chooseSource(StickerPickerSource.Custom, explicit = false)
                }
            }
        }

        /**
         * `matches` is checked again after each suspension (the feature check and the permissions
         * call), because the opening may close or change while these are suspended. Cancellation
         * is rethrown, and any other failure counts as not permitted.
         */
        private suspend fun permitted(expected: Long): Boolean = try {
            if (!matches(expected)) {
                false
            } else if (!checkFeatureEnabled() || !matches(expected)) {
                false
            } else {
                val permissions = room.roomPermissions().also {
                    it.exceptionOrNull()?.let { error ->
                        if (error is CancellationException) throw error
                        Timber.w("Sticker picker: permission preflight failed")
                    }
                }.getOrNull() ?: return false
                // The permissions object is closed after use. Both a room message and a sticker
                // must be sendable by the user.
                val allowed = permissions.use {
                    it.canOwnUserSendMessage(MessageEventType.RoomMessage) &&
                        it.canOwnUserSendMessage(MessageEventType.Sticker)
                }
                allowed && matches(expected)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            Timber.w("Sticker picker: permission preflight failed")
            false
        }

        /**
         * A native selection must come from the packs source and still be in the shown catalog. A
         * custom selection must come from the custom source over a transport that the custom state
         * accepts.
         */
        fun selectionIsCurrent(selection: PickerSelection): Boolean {
            val native = selection.native
            val customMessage = selection.custom
            return if (native != null) {
                source == StickerPickerSource.Packs && contains(native)
            } else {
                customMessage != null && source == StickerPickerSource.Custom && custom.accepts(customMessage.transport)
            }
        }

        /**
         * A sticker counts as present only if its own pack, matched by id, holds an equal item.
         * The same item in another pack does not count.
         */
        fun contains(event: StickerPickerEvent.Select): Boolean =
            currentCatalog.packs.any { pack ->
                pack.id == event.packId && pack.stickers.any { it == event.item }
            }

        fun retireDocument(document: CustomStickerDocument, status: CustomStickerStatus) {
            // Reports from a document other than the current custom one, or reports arriving while
            // packs are shown, are ignored.
            if (source != StickerPickerSource.Custom || !custom.matches(document)) return
            Timber.w("Sticker picker: provider document retired (%s)", status)
            // Once a sticker was accepted, the picker closes instead of showing the retired page.
            if (accepted) {
                close()
                return
            }
            invalidatePreflight()
            custom.retire(status)
        }

        /**
         * The page that asked for the sticker hears whether it was sent or refused: its request, with the widget API's
         * response, posted at once (before a close can retire the page) through the reply its transport holds.
         */
        private fun answer(selection: PickerSelection, sent: Boolean) {
            // Only selections made by the custom page get an answer. A native selection has no
            // request to reply to.
            val request = selection.custom ?: return
            val response = if (sent) JsonObject(emptyMap()) else buildJsonObject { putJsonObject("error") { put("message", "Sticker not sent") } }
            // Started undispatched, so the reply begins in the caller's frame and runs until it
            // first suspends, before any following `close`.
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                try {
                    request.transport.reply(JsonObject(customStickerJson(262144, 32, request.raw) + ("response" to response)).toString())
                } catch (error: CancellationException) {
                    throw error
                } catch (_: Exception) {
                    Timber.w("Sticker picker: the page's request was not answered")
                }
            }
        }

        fun accept(selection: PickerSelection) {
            // At most one send runs at a time for each opening. A caller whose opening is no
            // longer current closes the picker instead of sending.
            if (openingId == null || submitting || accepted) return
            if (!matches(epoch)) {
                close()
                return
            }
            if (!selectionIsCurrent(selection)) return
            setSubmitting(true)
            sendFailed = false
            failedSelection = null
            // The epoch, reply mode and generation are captured before launching, so the result of
            // the send is checked against the opening that started it.
            val expected = epoch
            val selectedReply = reply
            val openingToken = generation
            preflight = scope.launch {
                if (!permitted(expected)) {
                    // A refused preflight answers the page with an error and closes the picker.
                    answer(selection, sent = false)
                    close()
                    return@launch
                }
                val sent = timelineController.sendSticker(selection, selectedReply)
                answer(selection, sent.isSuccess)
                // The page always gets the outcome, but the picker applies it only if the same
                // opening and generation are still current.
                if (!matches(expected) || generation != openingToken) return@launch
                if (sent.isSuccess) {
                    accepted = true
                    close()
                } else {
                    // A failed send leaves the picker open with the selection kept in
                    // `failedSelection`, and submitting can start again.
                    setSubmitting(false)
                    sendFailed = true
                    failedSelection = selection
                }
            }
        }
    }
}
