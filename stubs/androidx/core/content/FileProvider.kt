// Stand-in for AndroidX Core's FileProvider (Google Maven only): shares files of the app's files folder as content:// URIs.
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

open class FileProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    override fun getType(uri: Uri): String =
        if (uri.path.orEmpty().endsWith(".apk")) "application/vnd.android.package-archive" else "application/octet-stream"

    /**
     * Always opens read-only whatever the mode, unlike AndroidX, which honours it.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileFor(context!!, uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val root = context.filesDir.canonicalFile
            val target = file.canonicalFile
            require(target.path.startsWith(root.path + File.separator)) { "Not in the shared folder: $file" }
            // The path is relative to filesDir, with no root name from XML paths as in AndroidX.
            return Uri.Builder().scheme("content").authority(authority).path(target.relativeTo(root).path).build()
        }

        private fun fileFor(context: Context, uri: Uri): File {
            val root = context.filesDir.canonicalFile
            val file = File(root, uri.path.orEmpty()).canonicalFile
            require(file.path.startsWith(root.path + File.separator)) { "Not in the shared folder: $uri" }
            return file
        }
    }
}
