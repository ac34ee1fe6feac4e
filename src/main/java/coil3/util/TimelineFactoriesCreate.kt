/*
 * Fills a new presenter factory with one provider per input and returns it. One overload takes
 * nine inputs and the other seventeen, and the argument count picks between them. The providers
 * are stored, not invoked, so nothing is created until the returned factory is invoked. Every
 * parameter has the type Provider<*>, so swapping two arguments still compiles but wires the wrong
 * dependency, and callers must keep the declared order.
 */
@file:JvmName("TimelineFactoriesCreate")

package coil3.util

import dev.zacsweers.metro.Provider
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.messages.impl.timeline.TimelinePresenter

/** Builds the timeline item content factory from its inputs, taken by position. */
fun create(
    messageFactory: Provider<*>,
    fileFactory: Provider<*>,
    pollFactory: Provider<*>,
    stateFactory: Provider<*>,
    roomMembershipFactory: Provider<*>,
    profileChangeFactory: Provider<*>,
    sessionId: Provider<*>,
    dateFormatter: Provider<*>,
    stringProvider: Provider<*>,
): HomePresenter.MetroFactory = HomePresenter.MetroFactory().also {
    // This overload returns a HomePresenter.MetroFactory, and each field takes the parameter of
    // the same name, so renaming only one side breaks the build rather than silently breaking the
    // wiring.
    it.messageFactory = messageFactory
    it.fileFactory = fileFactory
    it.pollFactory = pollFactory
    it.stateFactory = stateFactory
    it.roomMembershipFactory = roomMembershipFactory
    it.profileChangeFactory = profileChangeFactory
    it.sessionId = sessionId
    it.dateFormatter = dateFormatter
    it.stringProvider = stringProvider
}

/** Builds the timeline presenter's factory from its inputs, taken by position. */
fun create(
    timelineItemsFactoryCreator: Provider<*>,
    room: Provider<*>,
    dispatchers: Provider<*>,
    sessionCoroutineScope: Provider<*>,
    redactedVoiceMessageManager: Provider<*>,
    sendPollResponseAction: Provider<*>,
    endPollAction: Provider<*>,
    sessionPreferencesStore: Provider<*>,
    resolveVerifiedUserSendFailurePresenter: Provider<*>,
    typingNotificationPresenter: Provider<*>,
    roomCallStatePresenter: Provider<*>,
    featureFlagService: Provider<*>,
    analyticsService: Provider<*>,
    activeLiveLocationShareManager: Provider<*>,
    markAsFullyRead: Provider<*>,
    mediaDownloadsPresenter: Provider<*>,
    timelineProtectionPresenter: Provider<*>,
): TimelinePresenter.MetroFactory = TimelinePresenter.MetroFactory().also {
    // Each field takes the parameter of the same name, so the seventeen inputs reach the timeline
    // presenter's factory in their declared order.
    it.timelineItemsFactoryCreator = timelineItemsFactoryCreator
    it.room = room
    it.dispatchers = dispatchers
    it.sessionCoroutineScope = sessionCoroutineScope
    it.redactedVoiceMessageManager = redactedVoiceMessageManager
    it.sendPollResponseAction = sendPollResponseAction
    it.endPollAction = endPollAction
    it.sessionPreferencesStore = sessionPreferencesStore
    it.resolveVerifiedUserSendFailurePresenter = resolveVerifiedUserSendFailurePresenter
    it.typingNotificationPresenter = typingNotificationPresenter
    it.roomCallStatePresenter = roomCallStatePresenter
    it.featureFlagService = featureFlagService
    it.analyticsService = analyticsService
    it.activeLiveLocationShareManager = activeLiveLocationShareManager
    it.markAsFullyRead = markAsFullyRead
    it.mediaDownloadsPresenter = mediaDownloadsPresenter
    it.timelineProtectionPresenter = timelineProtectionPresenter
}
