package io.element.android.features.cachecleaner.impl

import io.element.android.libraries.core.log.logger.LoggerTag
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler

/**
 * The session listener that merged factories register on the session observer; [classId] 6, tied to the work
 * manager scheduler in `this$0`, submits the daily database vacuum of each session created.
 */
class DefaultCacheCleaner1(val classId: Int) : SessionListener {
    var `this$0`: Any? = null

    override suspend fun onSessionCreated(userId: String) {
        if (classId == 6) (`this$0` as DefaultWorkManagerScheduler).submit(LoggerTag(userId, null))
    }
}
