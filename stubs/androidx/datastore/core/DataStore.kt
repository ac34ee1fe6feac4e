// Stand-in for androidx.datastore.core.DataStore (Google Maven only): a typed value kept in one file.
package androidx.datastore.core

import kotlinx.coroutines.flow.Flow

interface DataStore<T> {
    val data: Flow<T>

    suspend fun updateData(transform: suspend (t: T) -> T): T
}
