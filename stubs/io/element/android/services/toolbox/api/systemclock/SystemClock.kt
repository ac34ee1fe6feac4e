// Stand-in for the clock service, which the media viewer's factory reads.
package io.element.android.services.toolbox.api.systemclock

interface SystemClock
