// Stand-in for the context-bound resources of the onboarding presenter, built only by a merged factory here.
package io.element.android.features.login.impl.screens.onboarding

class DefaultOnBoardingResources(
    context: Any,
)
