package io.element.android.features.userprofile.api

import io.element.android.libraries.matrix.api.core.UserId

/** The state of a user's profile screen: whose profile it shows. */
class UserProfileState(val userId: UserId)
