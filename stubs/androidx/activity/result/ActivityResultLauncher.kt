// Stand-in for androidx.activity.result (Google Maven only): a launcher that starts a request for a result.
package androidx.activity.result

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}
