// Stand-in for screens that only recomposition lambdas call here: TimelineRoomInfo.
package io.element.android.features.messages.impl.timeline

class TimelineRoomInfo
