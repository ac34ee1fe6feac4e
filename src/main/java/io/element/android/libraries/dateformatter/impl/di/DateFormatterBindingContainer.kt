/*
 * One factory class serves two shared instances, which are told apart by classId.
 */
package io.element.android.libraries.dateformatter.impl.di

import dev.zacsweers.metro.internal.Factory
import kotlin.time.Clock

/** The date formatters' bindings: the clock, and the container's lambda. */
class DateFormatterBindingContainer {
    class ProvidesClockMetroFactory private constructor(private val classId: Int) : Factory<Any> {
        /**
         * Id 2 (INSTANCE$2) builds a new lambda on each call; any other id, such as INSTANCE's 0,
         * returns Clock.System.
         */
        override fun invoke(): Any = if (classId == 2) DateFormatterBindingContainerLambda() else Clock.System

        companion object {
            @JvmField val INSTANCE = ProvidesClockMetroFactory(0)
            @JvmField val `INSTANCE$2` = ProvidesClockMetroFactory(2)
        }
    }
}
