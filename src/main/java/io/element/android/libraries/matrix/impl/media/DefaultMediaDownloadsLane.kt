/*
 * Three lanes, referenced by Entry.gatedLane and PermitWait.lane.
 */
package io.element.android.libraries.matrix.impl.media

internal enum class Lane { Inline, Manual, Auto }
