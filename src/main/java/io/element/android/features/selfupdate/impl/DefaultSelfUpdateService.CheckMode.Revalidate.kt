package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.api.SelfUpdateState.ReadyToInstall

/**
 * Revalidates an install that is already offered as [ready].
 */
internal data class Revalidate(val ready: ReadyToInstall) : CheckMode
