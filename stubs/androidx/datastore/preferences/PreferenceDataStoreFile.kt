// Stand-in for androidx.datastore.preferences.preferencesDataStoreFile (Google Maven only): where a named store keeps its file.
package androidx.datastore.preferences

import android.content.Context
import java.io.File

fun Context.preferencesDataStoreFile(name: String): File =
    File(applicationContext.filesDir, "datastore/$name.preferences_pb")
