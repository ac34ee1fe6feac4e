/*
 * A suspend function object that trackUnmeteredNetwork calls with each value collected from the
 * service's unmeteredNetwork flow.
 */
package io.element.android.features.selfupdate.impl

/** Mirrors the unmetered-network state into [DefaultSelfUpdateService.networkUnmetered]. */
internal class RunAutomationCollector(
    private val service: DefaultSelfUpdateService,
) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(unmetered: Boolean) {
        // Plain overwrite, so the latest emitted value always wins.
        service.networkUnmetered = unmetered
    }
}
