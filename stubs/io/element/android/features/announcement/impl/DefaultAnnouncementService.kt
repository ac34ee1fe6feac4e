// Stand-in for the announcement service, which only merged factories build or pass on here.
package io.element.android.features.announcement.impl

class DefaultAnnouncementService {
    @JvmField var announcementStore: Any? = null
    @JvmField var announcementPresenter: Any? = null
}
