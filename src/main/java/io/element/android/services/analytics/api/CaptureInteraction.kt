package io.element.android.services.analytics.api

import im.vector.app.features.analytics.plan.Interaction

/** Records that the user used the control [name]. */
fun AnalyticsService.captureInteraction(name: Interaction.Name) = capture(Interaction(name))
