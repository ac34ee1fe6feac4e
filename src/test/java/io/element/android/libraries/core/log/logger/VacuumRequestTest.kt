/*
 * Checks that storing a session schedules one periodic database vacuum job for it, and that
 * running the job succeeds. The test first creates a SQLite file in the session folder, so there
 * is a real database there. It then adds the same session twice and finds the work by the tag
 * built from the session id and DB_VACUUM. Finally it checks the daily interval, the worker class,
 * the session_id input and the constraints, and runs the request.
 */
package io.element.android.libraries.core.log.logger

import android.database.sqlite.SQLiteDatabase
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import io.element.android.libraries.matrix.impl.workmanager.VacuumDatabaseWorker
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.api.workManagerTag
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VacuumRequestTest {
    private val application = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun `creating a session enqueues its daily vacuum request once, with its constraints, and it vacuums the session's databases`() = runBlocking {
        val sessionId = "@alice:example.org"
        // This folder is the path stored in SessionData, so the session's database file created
        // below sits under it.
        val sessionPath = File(application.filesDir, "sessions/alice").apply { mkdirs() }
        // use closes the database, so the file is complete on disk before any worker opens it. The
        // table keeps it from being an empty database.
        SQLiteDatabase.openOrCreateDatabase(File(sessionPath, "matrix-sdk-state.sqlite3"), null).use {
            it.execSQL("CREATE TABLE t (v TEXT)")
        }
        val graph = application.get()
        // Stored twice (as a new login of the same account would): the unique work is enqueued once.
        repeat(2) { graph.databaseSessionStoreProvider().addSession(SessionData(sessionId, sessionPath.path, isTokenValid = true)) }

        val workManager = WorkManager.getInstance(application)
        // single() throws if the tag matches zero requests or more than one, which is how the
        // once-only enqueue is checked.
        val request = workManager.getWorkRequestsByTag(workManagerTag(sessionId, WorkManagerRequestType.DB_VACUUM)).single()
        request as PeriodicWorkRequest
        // One day is 86 400 000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), request.repeatIntervalMillis)
        assertEquals(VacuumDatabaseWorker::class, request.workerClass)
        assertEquals(sessionId, request.inputData.getString("session_id"))
        assertEquals(NetworkType.NOT_REQUIRED, request.constraints.requiredNetworkType)
        assertTrue(request.constraints.requiresDeviceIdle())
        assertTrue(request.constraints.requiresStorageNotLow())
        // Runs the worker for this request and expects Success.
        assertTrue(workManager.runWork(request) is ListenableWorker.Result.Success)
    }
}
