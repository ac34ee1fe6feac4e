// Stand-in for the timeline presenter (the messages screen is not yet in the build): its factory's inputs.
package io.element.android.features.messages.impl.timeline

import dev.zacsweers.metro.Provider

class TimelinePresenter {
    class Factory {
        class Impl {
            lateinit var delegateFactory: MetroFactory
        }
    }

    /** The inputs of the timeline presenter, as the space-flow graph hands them over. */
    class MetroFactory {
        @JvmField var timelineItemsFactoryCreator: Provider<*>? = null
        @JvmField var room: Provider<*>? = null
        @JvmField var dispatchers: Provider<*>? = null
        @JvmField var sessionCoroutineScope: Provider<*>? = null
        @JvmField var redactedVoiceMessageManager: Provider<*>? = null
        @JvmField var sendPollResponseAction: Provider<*>? = null
        @JvmField var endPollAction: Provider<*>? = null
        @JvmField var sessionPreferencesStore: Provider<*>? = null
        @JvmField var resolveVerifiedUserSendFailurePresenter: Provider<*>? = null
        @JvmField var typingNotificationPresenter: Provider<*>? = null
        @JvmField var roomCallStatePresenter: Provider<*>? = null
        @JvmField var featureFlagService: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null
        @JvmField var activeLiveLocationShareManager: Provider<*>? = null
        @JvmField var markAsFullyRead: Provider<*>? = null
        @JvmField var mediaDownloadsPresenter: Provider<*>? = null
        @JvmField var timelineProtectionPresenter: Provider<*>? = null
    }
}
