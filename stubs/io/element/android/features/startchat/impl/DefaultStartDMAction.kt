// Stand-in for the start-DM action, built only by a merged factory here.
package io.element.android.features.startchat.impl

class DefaultStartDMAction(
    client: Any,
    analyticsService: Any,
    enterpriseService: Any,
)
