// Stand-in for the notification drawer manager, which only the merged factory names here.
package io.element.android.libraries.push.impl.notifications

class DefaultNotificationDrawerManager
