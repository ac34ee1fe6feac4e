package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService.AutomationStep

/** Pairs each trigger value with the current automation step. */
internal object RunAutomationPairFunction : suspend (Boolean, AutomationStep?) -> Pair<Boolean, AutomationStep?> {
    /**
     * Holds no state, so this single object can be shared; a null step passes through unchanged.
     */
    override suspend fun invoke(trigger: Boolean, step: AutomationStep?) = trigger to step
}
