package coil3.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import java.io.File

fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)

fun booleanKey(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)

fun intKey(name: String): Preferences.Key<Int> = intPreferencesKey(name)

fun stringSetKey(name: String): Preferences.Key<Set<String>> = stringSetPreferencesKey(name)

/**
 * Deletes this file, or this folder with all it holds; a failure is not thrown. Returns whether
 * nothing is left at this path.
 */
fun File.safeDelete(): Boolean = runCatching { deleteRecursively() }.getOrDefault(false) || !exists()
