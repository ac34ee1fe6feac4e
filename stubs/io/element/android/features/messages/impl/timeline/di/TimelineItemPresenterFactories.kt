// Stand-in for the timeline item presenter factories, which only merged factories build or pass on here.
package io.element.android.features.messages.impl.timeline.di

class TimelineItemPresenterFactories(val factories: Any)
