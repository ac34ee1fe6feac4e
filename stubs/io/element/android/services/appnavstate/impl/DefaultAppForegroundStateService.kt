// Stand-in for the app foreground state service, which only merged factories build or pass on here.
package io.element.android.services.appnavstate.impl

class DefaultAppForegroundStateService
