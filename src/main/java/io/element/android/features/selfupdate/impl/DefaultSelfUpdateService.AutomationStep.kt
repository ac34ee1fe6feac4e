package io.element.android.features.selfupdate.impl

/**
 * What one pass of [DefaultSelfUpdateService.applyAutomation] decided to do.
 */
internal enum class AutomationStep {
    /**
     * Nothing means this pass neither downloads nor installs.
     */
    Nothing,
    Download,
    Install,
}
