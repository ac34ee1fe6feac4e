// Stand-in for the user profile's verification state, which here only a recomposition lambda passes on.
package io.element.android.features.userprofile.api

class UserProfileVerificationState
