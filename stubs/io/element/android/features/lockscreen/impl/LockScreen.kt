// Stand-in for the lock screen's config, PIN-code and biometric managers, which only the merged factory names here.
package io.element.android.features.lockscreen.impl

class LockScreenConfig
