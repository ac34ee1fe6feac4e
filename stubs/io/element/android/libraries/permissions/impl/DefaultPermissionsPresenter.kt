// Stand-in for the runtime permission presenter, whose assisted factory the session graph hands out.
package io.element.android.libraries.permissions.impl

class DefaultPermissionsPresenter(val permission: String) {
    interface Factory {
        fun create(permission: String): DefaultPermissionsPresenter

        class Impl : Factory {
            @JvmField var delegateFactory: Any? = null

            override fun create(permission: String) = DefaultPermissionsPresenter(permission)
        }
    }
}
