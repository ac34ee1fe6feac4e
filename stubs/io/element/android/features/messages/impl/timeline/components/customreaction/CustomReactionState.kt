// Stand-in for screens that only recomposition lambdas call here: CustomReactionState.
package io.element.android.features.messages.impl.timeline.components.customreaction

class CustomReactionState
