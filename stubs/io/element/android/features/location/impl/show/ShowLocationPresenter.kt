// Stand-in for the show-location presenter (R8-merged variants by classId), which only merged factories build or pass on here.
package io.element.android.features.location.impl.show

/**
 * Keeps its inputs in untyped fields only and lacks the app presenter's present(), which yields
 * the show-location state.
 */
class ShowLocationPresenter(@JvmField val classId: Int) {
    @JvmField var mode: Any? = null
    @JvmField var locationActions: Any? = null
    @JvmField var buildMeta: Any? = null
    @JvmField var dateFormatter: Any? = null
    @JvmField var stringProvider: Any? = null
    @JvmField var joinedRoom: Any? = null
    @JvmField var liveLocationShareManager: Any? = null
    @JvmField var permissionsPresenter: Any? = null

    constructor(
        mode: Any?,
        locationActions: Any?,
        buildMeta: Any?,
        dateFormatter: Any?,
        stringProvider: Any?,
        joinedRoom: Any?,
        liveLocationShareManager: Any?,
        permissionsPresenter: Any?,
    ) : this(0) {
        this.mode = mode
        this.locationActions = locationActions
        this.buildMeta = buildMeta
        this.dateFormatter = dateFormatter
        this.stringProvider = stringProvider
        this.joinedRoom = joinedRoom
        this.liveLocationShareManager = liveLocationShareManager
        this.permissionsPresenter = permissionsPresenter
    }
}
