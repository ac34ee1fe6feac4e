// Stand-in for the PIN-code manager, which only the merged factory names here.
package io.element.android.features.lockscreen.impl.pin

class DefaultPinCodeManager
