// Stand-in for the preferences flow (not in the build): its merged factory's provider and the callback it passes to the file viewer.
package io.element.android.features.preferences.impl

import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Provider

class PreferencesFlowNode {
    class MetroFactory {
        lateinit var lockScreenEntryPoint: Provider<*>
    }
}

class `PreferencesFlowNode$resolve$3` : Plugin
