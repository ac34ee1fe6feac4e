// Stand-in for the app's URI handler, which only the share view's merged lambda calls here: opens a link in a browser.
package io.element.android.x.intent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

class SafeUriHandler(private val context: Context) {
    fun openUri(uri: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // No app can open the link.
        }
    }
}
