package io.element.android.features.selfupdate.impl

/**
 * Everything one automation pass needs to decide its next step.
 */
internal data class AutomationInput(
    val enabled: Boolean,
    val unmetered: Boolean,
    val inForeground: Boolean,
    val step: AutomationStep,
    val wakeUp: Int,
)
