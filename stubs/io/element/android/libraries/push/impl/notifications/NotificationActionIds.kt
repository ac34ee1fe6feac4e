// Stand-in for the notification action ids, built only by a merged factory here.
package io.element.android.libraries.push.impl.notifications

class NotificationActionIds(
    buildMeta: Any,
)
