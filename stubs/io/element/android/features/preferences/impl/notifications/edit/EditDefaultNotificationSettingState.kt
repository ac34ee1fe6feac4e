// Stand-in for screens that only recomposition lambdas call here: EditDefaultNotificationSettingState.
package io.element.android.features.preferences.impl.notifications.edit

class EditDefaultNotificationSettingState
