// Stand-in for the preferences feature flag provider, which only the merged factory builds here.
package io.element.android.libraries.featureflag.impl

class PreferencesFeatureFlagProvider {
    var buildMeta: Any? = null
    var store: Any? = null
}
