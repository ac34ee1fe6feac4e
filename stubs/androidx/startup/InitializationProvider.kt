// Stand-in for androidx.startup (Google Maven only): runs, at process start, each Initializer named in this provider's meta-data.
package androidx.startup

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri

class InitializationProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val context = context!!.applicationContext
        val info = context.packageManager.getProviderInfo(
            ComponentName(context, InitializationProvider::class.java),
            PackageManager.GET_META_DATA,
        )
        val done = HashSet<Class<*>>()
        info.metaData?.keySet().orEmpty()
            .filter { info.metaData.getString(it) == "androidx.startup" }
            .forEach { initialize(Class.forName(it), context, done) }
        return true
    }

    private fun initialize(type: Class<*>, context: android.content.Context, done: MutableSet<Class<*>>) {
        // Marked done before its dependencies run, so a dependency cycle ends quietly here, unlike
        // androidx.startup, which throws on a detected cycle.
        if (!done.add(type)) return
        val initializer = type.getDeclaredConstructor().newInstance() as Initializer<*>
        initializer.dependencies().forEach { initialize(it, context, done) }
        initializer.create(context)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
