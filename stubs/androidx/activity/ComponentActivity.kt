// Stand-in for androidx.activity (Google Maven only): the activity base class that setContent extends; back presses go to the composed BackHandlers first.
package androidx.activity

import androidx.activity.compose.BackHandlers

open class ComponentActivity : android.app.Activity() {
    @Deprecated("Deprecated in Android")
    override fun onBackPressed() {
        if (!BackHandlers.handlers.asReversed().any { it() }) super.onBackPressed()
    }
}
