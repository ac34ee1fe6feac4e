// Stand-in for the live location sharing coordinator, which only merged factories are given here.
package io.element.android.features.location.impl.live

class LiveLocationSharingCoordinator
