// Stand-in for the timeline's media protection presenter (the messages screen is not yet in the build): the object the room graph hands out.
package io.element.android.features.messages.impl.timeline.protection

class TimelineProtectionPresenter
