// Stand-in for androidx.activity (Google Maven only): the activity base class that setContent extends.
package androidx.activity

open class ComponentActivity : android.app.Activity()
