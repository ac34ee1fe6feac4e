/*
 * Shares a permalink to the held user through the system chooser; when the permalink cannot be
 * built, the failure is only logged.
 */
package io.element.android.features.userprofile.impl.root

import android.content.Context
import element.android.x.freiheit.R
import io.element.android.libraries.androidutils.system.startSharePlainTextIntent
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import timber.log.Timber

/**
 * The user profile node's share action, moved out of the R8 merge host kotlinx.coroutines.internal.Symbol
 * (whose symbol field held the user id).
 */
class UserProfileNodeHelper(private val userId: UserId) {
    fun onShareUser(context: Context, builder: DefaultPermalinkBuilder) {
        // The builder returns a Result: on success the text is shared with no launcher, so the
        // chooser starts in a new task and a toast shows when no app can take it.
        builder.permalinkForUser(userId)
            .onSuccess { permalink ->
                startSharePlainTextIntent(
                    context = context,
                    activityResultLauncher = null,
                    chooserTitle = context.getString(R.string.action_share),
                    text = permalink,
                    noActivityFoundMessage = context.getString(R.string.error_no_compatible_app_found),
                )
            }
            .onFailure {
                Timber.e(it)
            }
    }
}
