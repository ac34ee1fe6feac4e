// Stand-in for the timeline's item grouper (the messages screen is not yet in the build): the object the room graph hands out.
package io.element.android.features.messages.impl.timeline.groups

class TimelineItemGrouper
