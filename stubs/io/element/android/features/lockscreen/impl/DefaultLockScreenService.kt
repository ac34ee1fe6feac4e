// Stand-in for the lock screen service, which only merged factories are given here.
package io.element.android.features.lockscreen.impl

class DefaultLockScreenService
