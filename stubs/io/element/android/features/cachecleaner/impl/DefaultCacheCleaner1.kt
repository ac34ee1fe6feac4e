// Stand-in for the cache cleaner's session listener, which only the merged factory registers here.
package io.element.android.features.cachecleaner.impl

import io.element.android.libraries.sessionstorage.api.observer.SessionListener

class DefaultCacheCleaner1(val classId: Int) : SessionListener {
    var `this$0`: Any? = null
}
