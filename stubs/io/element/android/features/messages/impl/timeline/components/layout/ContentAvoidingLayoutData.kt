// Stand-in for the timeline's content-avoiding layout data, which here only lambdas' argument casts name.
package io.element.android.features.messages.impl.timeline.components.layout

class ContentAvoidingLayoutData
