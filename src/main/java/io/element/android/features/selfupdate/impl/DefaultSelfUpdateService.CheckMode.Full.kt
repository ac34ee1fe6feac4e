package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.api.SelfUpdateState

/** The normal full check, started from [claimedFrom]. */
internal data class Full(val claimedFrom: SelfUpdateState) : CheckMode
