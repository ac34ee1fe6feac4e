/*
 * Chooses a cleaner by Android API level: AndroidSystemCleaner from level 34 up, UniffiJnaCleaner
 * below that.
 */
package uniffi.matrix_sdk_crypto

import android.os.Build

internal object UniffiCleanerFactory : () -> UniffiCleaner {
    override fun invoke(): UniffiCleaner =
        if (Build.VERSION.SDK_INT >= 34) {
            AndroidSystemCleaner()
        } else {
            UniffiJnaCleaner()
        }
}
