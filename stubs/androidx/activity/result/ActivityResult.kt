// Stand-in for androidx.activity.result's ActivityResult and ActivityResultCallback (Google Maven only).
package androidx.activity.result

import android.content.Intent

class ActivityResult(
    val resultCode: Int,
    val data: Intent?,
)

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}
