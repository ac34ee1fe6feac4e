package io.element.android.libraries.matrix.impl.workmanager

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.element.android.x.di.AppGraph
import timber.log.Timber
import java.io.File
import java.util.function.Supplier

/**
 * Vacuums the SQLite databases of the session named by the `session_id` input: every `*.sqlite3` file in
 * the session's folder. The session store comes from the application's graph.
 */
class VacuumDatabaseWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val sessionId = inputData.getString("session_id") ?: return Result.failure()
        val graph = (applicationContext as? Supplier<*>)?.get() as? AppGraph.Impl ?: return Result.failure()
        val sessionStore = graph.databaseSessionStoreProvider()
        val session = sessionStore.getSession(sessionId) ?: return Result.failure()
        val databases = File(session.sessionPath).listFiles { file -> file.name.endsWith(".sqlite3") }.orEmpty()
        return try {
            databases.forEach { file ->
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { it.execSQL("VACUUM") }
            }
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "Vacuum failed")
            Result.retry()
        }
    }
}
