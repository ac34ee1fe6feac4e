@file:Suppress("UNCHECKED_CAST")

package io.element.android.features.selfupdate.impl

import androidx.work.impl.constraints.`WorkConstraintsTracker$track$$inlined$combine$1`
import com.bumble.appyx.core.children.`ChildAwareImpl$observeChanges$$inlined$map$1`
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.hours

/**
 * Automation of [DefaultSelfUpdateService]: applies the latest automation input, and checks for updates
 * once on start and then every hour.
 */
internal class AutomationRunner(private val service: DefaultSelfUpdateService) {
    /**
     * Combines the automatic-install setting, the unmetered-network state, the foreground state, the step
     * derived from [DefaultSelfUpdateService._state] and the wake-up counter, and applies each distinct input,
     * cancelling the pass still running for the previous one.
     */
    suspend fun CoroutineScope.runAutomation() {
        // The step flow is built over service._state. It must be wired before the launches and the
        // combine below read it.
        val steps = `ChildAwareImpl$observeChanges$$inlined$map$1`(18)
        steps.`$this_unsafeTransform$inlined` = service._state
        // Both collectors run in the caller's scope and stop when it is cancelled. runAutomation
        // itself stays suspended in collectLatest below.
        launch(block = `DefaultSelfUpdateService$runAutomation$2$1`(service, null, 0) as suspend CoroutineScope.() -> Unit)
        launch(block = `SpaceFlowNode$resolve$1`(service, steps, null, 18) as suspend CoroutineScope.() -> Unit)

        // mirror the settings into the service so that an automation pass reads them directly
        val automaticInstall = service.automaticUpdateInstallEnabled.onEach(AutomationSettingCollector(service, null, 0) as suspend (Boolean) -> Unit)
        val unmetered = service.unmeteredNetwork.onEach(AutomationSettingCollector(service, null, 1) as suspend (Boolean) -> Unit)
        val flows = arrayOf<Flow<*>>(
            automaticInstall,
            unmetered,
            service.foregroundActivityTracker.isInForeground,
            steps,
            service.automationWakeUps,
        )
        // combines the flows into one AutomationInput through AutomationInputFactory
        val inputs = `WorkConstraintsTracker$track$$inlined$combine$1`(4)
        inputs.`$flowArray$inlined` = flows
        // distinctUntilChanged skips an input equal to the previous one. collectLatest cancels a
        // running pass when a new input arrives, so applyAutomation must tolerate cancellation at
        // any suspension point.
        inputs.distinctUntilChanged().collectLatest { applyAutomation(it as DefaultSelfUpdateService.AutomationInput) }
    }

    private suspend fun applyAutomation(input: DefaultSelfUpdateService.AutomationInput) {
        service.applyAutomation(input)
    }

    suspend fun CoroutineScope.automationLoop() {
        // Runs before the first check.
        service.restorePendingInstall()
        // launch + hourly check
        service.checkForUpdate(false)
        // The loop ends once the scope is cancelled. delay also throws on cancellation.
        while (isActive) {
            // The delay comes first, so the check made on start is not repeated at once.
            delay(1.hours)
            service.checkForUpdate(false)
            // Bumping the counter gives the combined input a new value. applyAutomation therefore
            // reruns after every hourly check, even when nothing else changed.
            service.automationWakeUps.update { it + 1 }
        }
    }
}
