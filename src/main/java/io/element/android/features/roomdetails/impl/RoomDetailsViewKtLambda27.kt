/*
 * Redraws one of three composables that take a list and a Modifier, chosen by classId: a badge
 * list, a knock-request avatar view, or a badge row molecule.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import io.element.android.features.knockrequests.impl.banner.KnockRequestAvatarView
import io.element.android.libraries.designsystem.atomic.molecules.MatrixBadgeRowMolecule
import kotlinx.collections.immutable.ImmutableList

class RoomDetailsViewKtLambda27(val classId: Int) : Function2<GapComposer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, force: Int) {
        // The element type of items depends on which composable this instance serves.
        when (classId) {
            // The cast to ImmutableList<Nothing> is unchecked, so a list of the wrong element type
            // is not rejected here and fails only where the callee reads an element.
            0 -> BadgeList(items as ImmutableList<Nothing>, modifier, composer, updateChangedFlags(1))
            1 -> KnockRequestAvatarView(items as ImmutableList<Nothing>, modifier, composer, updateChangedFlags(49))
            else -> MatrixBadgeRowMolecule(items as ImmutableList<Nothing>, modifier, composer, updateChangedFlags(1))
        }
    }
    lateinit var items: ImmutableList<*>
    lateinit var modifier: Modifier
}
