package io.element.android.features.selfupdate.impl

/**
 * How an update check is run: see [Full] and [Revalidate].
 */
internal sealed interface CheckMode
