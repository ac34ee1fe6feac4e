// Stand-in for AndroidX WorkManager (Google Maven only), which R8 made the host of the lifecycle start effect.
package androidx.work

import androidx.compose.runtime.Composer
import androidx.lifecycle.LifecycleOwner

object ConfigurationKt {
    @JvmStatic
    fun LifecycleStartEffect(key1: Any?, key2: Any?, lifecycleOwner: LifecycleOwner, effects: (Any?) -> Any?, composer: Composer, changed: Int) = Unit
}
