// Stand-in for Timber (an Android library, not served as a jar): logs through android.util.Log.
package timber.log

import android.util.Log

class Timber private constructor() {
    companion object Forest {
        @JvmStatic fun d(message: String?, vararg args: Any?) = log(Log.DEBUG, null, message, args)
        @JvmStatic fun i(message: String?, vararg args: Any?) = log(Log.INFO, null, message, args)
        @JvmStatic fun i(t: Throwable?) = log(Log.INFO, t, null, emptyArray())
        @JvmStatic fun w(message: String?, vararg args: Any?) = log(Log.WARN, null, message, args)
        @JvmStatic fun w(t: Throwable?, message: String?, vararg args: Any?) = log(Log.WARN, t, message, args)
        @JvmStatic fun e(message: String?, vararg args: Any?) = log(Log.ERROR, null, message, args)
        @JvmStatic fun e(t: Throwable?, message: String?, vararg args: Any?) = log(Log.ERROR, t, message, args)
        @JvmStatic fun e(t: Throwable?) = log(Log.ERROR, t, null, emptyArray())

        /**
         * Writes straight to android.util.Log under the tag Timber, while real Timber logs only
         * through planted trees and drops everything when none is planted.
         */
        private fun log(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
            val text = if (message != null && args.isNotEmpty()) message.format(*args) else message.orEmpty()
            Log.println(priority, "Timber", if (t != null) text + "\n" + Log.getStackTraceString(t) else text)
        }
    }
}
