// Stand-in for the app error state service, which only the root presenter's factory names here.
package io.element.android.services.apperror.impl

class DefaultAppErrorStateService
