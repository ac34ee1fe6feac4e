package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService.AutomationStep
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstallEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import timber.log.Timber

/** Long-running coroutines that drive the self-update automation of [service]. */
internal class RunAutomationLambda(
    private val service: DefaultSelfUpdateService,
) {
    /** Drops the pending handoff answer whenever the app comes to the foreground. */
    suspend fun clearHandoffInForeground() {
        // A background emission leaves any pending answer in place; only a foreground one clears
        // it.
        service.foregroundActivityTracker.isInForeground.collect { inForeground ->
            if (inForeground) {
                service.handoffAwaitingAnswer = null
            }
        }
    }

    /** Cleans up installer sessions, then allows a new permission notification. */
    suspend fun reapSessions() {
        // The marker is reset only after reaping returns, so if reaping throws, the earlier
        // notification marker stays.
        service.installer.reapPendingSessions()
        service.permissionNotifiedFor = null
    }

    suspend fun trackUnmeteredNetwork() {
        val collector = RunAutomationCollector(service)
        service.unmeteredNetwork.collect { collector(it) }
    }

    suspend fun trackAutomaticInstall() {
        service.automaticUpdateInstallEnabled.collect { service.automaticInstallEnabled = it }
    }

    /** Checks for updates again each time the app package has been replaced. */
    suspend fun recheckAfterPackageReplaced() {
        SelfUpdateInstallEvents.packageReplaced.collect {
            Timber.i("Re-checking after the update landed")
            // The stored offer is fully cleared before the new check starts, so that check never
            // sees the stale offer.
            withContext(Dispatchers.IO) {
                service.clearPersistedOffer()
            }
            service.checkForUpdate(false)
        }
    }

    /** Resumes an install that was held back once the trigger is set while the step is [AutomationStep.Install]. */
    suspend fun resumeInstallOnTrigger(state: Pair<Boolean, AutomationStep?>) {
        val (triggered, step) = state
        // A false trigger or any other step is ignored and nothing is queued.
        if (triggered && step == AutomationStep.Install) {
            service.resumeInstallHeldForPermission()
        }
    }

    suspend fun runAutomation() {
        service.runAutomation()
    }

    suspend fun followSignIn() {
        // Equal repeated values are dropped, so each sign-in runs the due check once before
        // periodic checks start; a later change cancels a still-running periodic block.
        service.signedIn.distinctUntilChanged()
            .onEach { if (it) service.checkForUpdateIfDue() }
            .collectLatest { signedIn ->
                if (signedIn) {
                    service.startPeriodicChecks()
                }
            }
    }
}
