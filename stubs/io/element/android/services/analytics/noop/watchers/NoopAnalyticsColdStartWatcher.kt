// Stand-in for the no-op analytics cold-start watcher, which the session graph hands out as an object factory.
package io.element.android.services.analytics.noop.watchers

import dev.zacsweers.metro.internal.Factory

class NoopAnalyticsColdStartWatcher {
    object MetroFactory : Factory<NoopAnalyticsColdStartWatcher> {
        override fun invoke() = NoopAnalyticsColdStartWatcher()
    }
}
