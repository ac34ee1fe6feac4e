/*
 * Keeps a produced map from each current member to their identity state, reusing resolved entries
 * and looking up only members new to the list.
 */
package io.element.android.libraries.matrix.api.encryption.identity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import io.element.android.features.login.impl.login.LoginModePresenter
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableMap

internal suspend fun ProduceStateScope<Map<MatrixUser, IdentityState?>>.resolveIdentities(
    presenter: LoginModePresenter,
    members: MutableState<ImmutableList<MatrixUser>>,
) {
    val currentMembers = members.value
    // Entries of members who left are dropped; a failed lookup, cached as null, stays and is not
    // retried.
    val cache = value.filterKeys { it in currentMembers }
    val toFetch = currentMembers.filterNot { it in cache }
    val resolved = toFetch.associateWith { member ->
        (presenter.saveAccountProviderToHistory as RustMatrixClient)
            .encryptionService
            .getUserIdentity(member.userId, false)
            .getOrNull()
    }
    // One assignment publishes the whole map.
    value = (cache + resolved).toImmutableMap()
}
