// Stand-in for the user profile screen's presenter: holds the user it shows and the factory's delegate.
package io.element.android.features.userprofile.impl.root

import io.element.android.libraries.matrix.api.core.UserId

class UserProfilePresenter(val userId: UserId, val dependencies: Any) {
    class Factory {
        class Impl {
            lateinit var delegateFactory: Any

            fun create(userId: UserId): UserProfilePresenter = UserProfilePresenter(userId, delegateFactory)

            fun create(userId: String): UserProfilePresenter = create(UserId(userId))
        }
    }
}
