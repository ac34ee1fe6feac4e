/*
 * Runs two coroutine bodies for the install hand-off, chosen by classId: 0 asks the installer's
 * roomForCopies about the APK file with a count of 1, and any other id turns the file into a URI
 * through apkUriProvider and wraps it in a view intent typed as an APK archive. Callers start a
 * body through invoke, which clones it with create and runs invokeSuspend once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.selfupdate.impl.install

import android.content.Intent
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda bodies used by [SelfUpdateInstaller.handOff]; [classId] selects
 * between the storage check (0) and building the install view intent (1).
 */
class SelfUpdateInstallerHandOff3 internal constructor(
    @Suppress("unused") private val classId: Int,
    private val installer: SelfUpdateInstaller,
    private val apkFile: File,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Ignores value and returns a new instance bound to the same installer and file and to the
     * given completion; id 0 stays 0 and every other id becomes 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<kotlin.Unit> = when (classId) {
        0 -> SelfUpdateInstallerHandOff3(
            classId = 0,
            installer = installer,
            apkFile = apkFile,
            completion = completion as Continuation<Any?>,
        )
        else -> SelfUpdateInstallerHandOff3(
            classId = 1,
            installer = installer,
            apkFile = apkFile,
            completion = completion as Continuation<Any?>,
        )
    }

    /**
     * Each call runs a fresh copy made by create, so one instance can be invoked again;
     * invokeSuspend has no suspension point, so the body's value or null comes straight back.
     */
    override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = when (classId) {
        0 -> (create(p1, p2) as SelfUpdateInstallerHandOff3).invokeSuspend(Result.success(kotlin.Unit))
        else -> (create(p1, p2) as SelfUpdateInstallerHandOff3).invokeSuspend(Result.success(kotlin.Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val file = apkFile
        return when (classId) {
            0 -> {
                // Rethrows if the body was resumed with a failure; invoke always passes
                // Result.success(Unit), so from there this passes.
                result.getOrThrow()
                installer.roomForCopies(file, 1)
            }
            else -> {
                result.getOrThrow()
                // If apkUriProvider yields null for the file, the body returns null and no intent
                // is built.
                val uri = installer.apkUriProvider(file) ?: return null
                // The read-grant flag lets the receiving app open the URI, and the extra names
                // this app's package as the installer.
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, installer.context.packageName)
            }
        }
    }
}
