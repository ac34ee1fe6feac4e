/*
 * Builds a new DefaultSelfUpdateService.AutomationInput from the five latest values that the
 * combine in AutomationRunner.runAutomation passes in. The continuation argument is ignored
 * because building the object never suspends.
 */
package io.element.android.features.selfupdate.impl

import kotlin.coroutines.Continuation

/**
 * The `combine` block for [AutomationRunner.runAutomation] that assembles the latest values into one
 * [DefaultSelfUpdateService.AutomationInput].
 */
internal object AutomationInputFactory : Function6<Boolean, Boolean, Boolean, DefaultSelfUpdateService.AutomationStep, Int, Continuation<*>, Any?> {
    override fun invoke(
        enabled: Boolean,
        unmetered: Boolean,
        inForeground: Boolean,
        step: DefaultSelfUpdateService.AutomationStep,
        wakeUp: Int,
        continuation: Continuation<*>,
    ): Any =
        DefaultSelfUpdateService.AutomationInput().apply {
            // Parameters arrive in the order of the flow array in runAutomation: setting,
            // unmetered network, foreground, step, then wake-up counter.
            this.enabled = enabled
            this.unmetered = unmetered
            this.inForeground = inForeground
            this.step = step
            this.wakeUp = wakeUp
        }
}
