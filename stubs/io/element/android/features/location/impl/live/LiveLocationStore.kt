// Stand-in for the live location store (per-account preferences: disclaimer accepted, share expiries), which the session graph hands out.
package io.element.android.features.location.impl.live

class LiveLocationStore {
    @JvmField var store: Any? = null
    @JvmField var acceptedLiveLocationDisclaimerKey: Any? = null
    @JvmField var liveLocationExpiriesKey: Any? = null
}
