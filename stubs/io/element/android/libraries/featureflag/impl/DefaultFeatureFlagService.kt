// Stand-in for the feature flag service, which only merged factories build or pass on here.
package io.element.android.libraries.featureflag.impl

class DefaultFeatureFlagService
