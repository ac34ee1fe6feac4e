/*
 * Runs three coroutine bodies for the install step, chosen by classId: 0 reads whether the app may
 * request package installs and whether silent install is allowed and returns both as a pair, 1
 * reads only the first flag, and any other id cancels the notification with id 24096 and no tag.
 * Invoke clones the body through create and runs invokeSuspend once with a success result; no body
 * suspends, so each call finishes in place.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.selfupdate.impl.install

import androidx.core.app.NotificationManagerCompat
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Suspend lambda bodies used by [SelfUpdateInstaller.install]; [classId] selects
 * between reading the install permissions (0, 1) and withdrawing the update
 * notification (2).
 */
class SelfUpdateInstallerInstall3 internal constructor(
    @Suppress("unused") private val classId: Int,
    private val installer: SelfUpdateInstaller,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Builds a new instance for the given completion, keeping the installer; ids 0 and 1 are kept
     * and any other id maps to 2.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<kotlin.Unit> = when (classId) {
        0 -> SelfUpdateInstallerInstall3(
            classId = 0,
            installer = installer,
            completion = completion as Continuation<Any?>,
        )
        1 -> SelfUpdateInstallerInstall3(
            classId = 1,
            installer = installer,
            completion = completion as Continuation<Any?>,
        )
        else -> SelfUpdateInstallerInstall3(
            classId = 2,
            installer = installer,
            completion = completion as Continuation<Any?>,
        )
    }

    override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = when (classId) {
        0 -> (create(p1, p2) as SelfUpdateInstallerInstall3).invokeSuspend(Result.success(kotlin.Unit))
        1 -> (create(p1, p2) as SelfUpdateInstallerInstall3).invokeSuspend(Result.success(kotlin.Unit))
        else -> {
            (create(p1, p2) as SelfUpdateInstallerInstall3).invokeSuspend(Result.success(kotlin.Unit))
            // The cancel body's own value is dropped and Unit returned; that body also yields
            // Unit, so callers see the same value either way.
            kotlin.Unit
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = kotlin.Unit
        return when (classId) {
            0 -> {
                // Rethrows a failure passed in as the resume value; from invoke this is always a
                // success and passes.
                result.getOrThrow()
                // Reports whether the user has granted this app the permission to request package
                // installs.
                val canInstall = installer.context.packageManager.canRequestPackageInstalls()
                val silent = installer.isSilentInstallAllowed()
                // Example: permission granted but silent install not allowed gives Pair(true,
                // false), with the request permission first.
                Pair(canInstall, silent)
            }
            1 -> {
                result.getOrThrow()
                // Returns the boolean alone, for callers that need no silent-install check.
                installer.context.packageManager.canRequestPackageInstalls()
            }
            else -> {
                result.getOrThrow()
                // Any throwable from the notification call is caught, so withdrawing the
                // notification cannot fail this body; it is only logged.
                runCatching {
                    NotificationManagerCompat.from(installer.context)
                        .cancel(null, 24096)
                }.onFailure {
                    Timber.w(it, "Failed to withdraw update notification 24096")
                }
                // Unit is returned whether the cancel succeeded or failed.
                unit
            }
        }
    }
}
