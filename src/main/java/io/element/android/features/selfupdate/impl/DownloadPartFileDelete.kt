/*
 * Deletes a partial download file as a coroutine step, returning whether deletion succeeded.
 */
package io.element.android.features.selfupdate.impl

import java.io.File
import kotlinx.coroutines.CoroutineScope

internal fun downloadPartFileDelete(partFile: File): suspend CoroutineScope.() -> Boolean = {
    partFile.delete()
}
