package coil3.util

/** A typed preference key, by [name]. */
class PreferenceKey<T>(val name: String)

fun stringKey(name: String): PreferenceKey<String> = PreferenceKey(name)

fun booleanKey(name: String): PreferenceKey<Boolean> = PreferenceKey(name)

fun intKey(name: String): PreferenceKey<Int> = PreferenceKey(name)
