// Stand-in for androidx.datastore.preferences.core (Google Maven only): typed keys, preferences and a file-backed store.
package androidx.datastore.preferences.core

import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

abstract class Preferences internal constructor() {
    class Key<T> internal constructor(val name: String) {
        override fun equals(other: Any?) = other is Key<*> && other.name == name
        override fun hashCode() = name.hashCode()
        override fun toString() = name
    }

    abstract operator fun <T> get(key: Key<T>): T?
    abstract fun asMap(): Map<Key<*>, Any>

    fun toMutablePreferences(): MutablePreferences = MutablePreferences(LinkedHashMap(asMap()))
}

class MutablePreferences internal constructor(
    private val values: MutableMap<Key<*>, Any> = LinkedHashMap(),
) : Preferences() {
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<T>): T? = values[key] as T?
    override fun asMap(): Map<Key<*>, Any> = values.toMap()

    operator fun <T> set(key: Key<T>, value: T) {
        if (value == null) values.remove(key) else values[key] = value as Any
    }

    fun remove(key: Key<*>) {
        values.remove(key)
    }

    override fun equals(other: Any?) = other is Preferences && other.asMap() == values
    override fun hashCode() = values.hashCode()
    override fun toString() = values.toString()
}

fun stringPreferencesKey(name: String) = Preferences.Key<String>(name)
fun booleanPreferencesKey(name: String) = Preferences.Key<Boolean>(name)
fun intPreferencesKey(name: String) = Preferences.Key<Int>(name)
fun stringSetPreferencesKey(name: String) = Preferences.Key<Set<String>>(name)

/**
 * Unlike DataStore, which freezes the edited copy, the MutablePreferences stored and returned here
 * stays changeable.
 */
suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences =
    updateData { it.toMutablePreferences().also { prefs -> transform(prefs) } }

/**
 * Unlike DataStore, create takes no migrations or corruption handler and does not check that the
 * file ends in .preferences_pb.
 */
object PreferenceDataStoreFactory {
    /** The store runs in [scope]: once that is cancelled it reads and writes no more. */
    fun create(
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
        produceFile: () -> File,
    ): DataStore<Preferences> = FilePreferencesDataStore(scope, produceFile)
}

/** Keeps the preferences in memory and writes each change to the file (through a .tmp file, then a rename). */
private class FilePreferencesDataStore(
    private val scope: CoroutineScope,
    produceFile: () -> File,
) : DataStore<Preferences> {
    private val file by lazy(produceFile)
    private val mutex = Mutex()
    private val current = MutableStateFlow<Preferences?>(null)

    override val data: Flow<Preferences> = current.onStart { mutex.withLock { load() } }.filterNotNull()

    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences = mutex.withLock {
        scope.coroutineContext.ensureActive()
        val updated = transform(load())
        if (updated != current.value) {
            withContext(Dispatchers.IO) { write(updated) }
            current.value = updated
        }
        updated
    }

    private suspend fun load(): Preferences {
        current.value?.let { return it }
        scope.coroutineContext.ensureActive()
        val loaded = withContext(Dispatchers.IO) { read() }
        current.value = loaded
        return loaded
    }

    /**
     * The file uses this stub's own format (an entry count, then name, type byte and value per
     * entry), not DataStore's protocol-buffer format, so a real DataStore file fails to load; a
     * bad type byte throws IllegalStateException, not CorruptionException.
     */
    private fun read(): Preferences {
        val prefs = MutablePreferences()
        if (!file.exists()) return prefs
        DataInputStream(file.inputStream().buffered()).use { input ->
            repeat(input.readInt()) {
                val name = input.readUTF()
                when (input.readByte().toInt()) {
                    0 -> prefs[Preferences.Key<String>(name)] = input.readUTF()
                    1 -> prefs[Preferences.Key<Boolean>(name)] = input.readBoolean()
                    2 -> prefs[Preferences.Key<Int>(name)] = input.readInt()
                    4 -> prefs[Preferences.Key<Set<String>>(name)] = List(input.readInt()) { input.readUTF() }.toSet()
                    else -> error("Corrupted preferences file $file")
                }
            }
        }
        return prefs
    }

    private fun write(prefs: Preferences) {
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        DataOutputStream(tmp.outputStream().buffered()).use { out ->
            val entries = prefs.asMap()
            out.writeInt(entries.size)
            entries.forEach { (key, value) ->
                out.writeUTF(key.name)
                when (value) {
                    is String -> { out.writeByte(0); out.writeUTF(value) }
                    is Boolean -> { out.writeByte(1); out.writeBoolean(value) }
                    is Int -> { out.writeByte(2); out.writeInt(value) }
                    is Set<*> -> { out.writeByte(4); out.writeInt(value.size); value.forEach { out.writeUTF(it as String) } }
                    else -> error("Unsupported preference type ${value::class}")
                }
            }
        }
        if (!tmp.renameTo(file)) error("Cannot write $file")
    }
}
