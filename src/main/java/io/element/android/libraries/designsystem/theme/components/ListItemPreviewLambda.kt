/*
 * Renders one of thirty list item previews from a single Function2 body, so many composable lambda
 * holders can share one class and differ only in the integer they are built with. invoke switches
 * on classId, and every branch follows the same pattern. It asks the composer whether to run; if
 * so it calls the chosen preview with 0 and the composer, and if not it calls skipToGroupEnd so
 * the composer moves past the group without rendering. The suppressions let the file reach Compose
 * runtime declarations, such as GapComposer, that ordinary code cannot see.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")

package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.GapComposer

// Shared composable lambda body; classId selects which list item preview is rendered.
class ListItemPreviewLambda(val classId: Int): Function2<GapComposer, Int, Unit> {
    /**
     * Called with the composer that is composing the current group and an integer p1, of which
     * only the low two bits are read. Each call ends in exactly one of two ways: the selected
     * preview runs, or the group is skipped. In both cases the method returns Unit.
     */
    override fun invoke(composer: GapComposer, p1: Int) {
        // classId is a val, so one instance always renders the same preview. Ids 0 to 10 are
        // single-line variants, 11 to 20 are three-line variants, and 21 to 28 are two-line
        // variants. Any other value goes to the else branch. For example, classId 11 renders
        // ListItemThreeLinesBothIconsPreview.
        when (classId) {
            0 -> {
                // `and` binds tighter than `!=`, so the first argument is (p1 and 0b11) != 0b10.
                // For example, p1 = 2 gives false, while p1 = 0, 1 or 3 gives true. The second
                // argument is bit 0 of p1, so it is 0 or 1.
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    // The preview always gets the literal 0 as its first argument, not p1, so none
                    // of the bits tested above reach it. It also gets the same composer, so it
                    // composes inside the current group.
                    ListItemSingleLineSimplePreview(0, composer)
                } else {
                    // Reached when shouldExecute returns false. skipToGroupEnd advances the
                    // composer past this group's content without calling the preview, so nothing
                    // is re-rendered for this call.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // This repeats the classId 0 guard inline, as every branch does. A change to the
                // bit test or to the shouldExecute arguments has to be made in all thirty
                // branches, or the ids will behave differently from one another.
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemPrimaryActionWithIconPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineBothIconsPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineLeadingCheckboxPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineLeadingIconPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineLeadingRadioButtonPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineLeadingSwitchPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineTrailingCheckBoxPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineTrailingIconPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineTrailingRadioButtonPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemSingleLineTrailingSwitchPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesBothIconsPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesLeadingCheckboxPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesLeadingIconPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesLeadingRadioButtonPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesLeadingSwitchPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesSimplePreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesTrailingCheckBoxPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesTrailingIconPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesTrailingRadioButtonPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemThreeLinesTrailingSwitchPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The two-line variants start here. Each Error preview takes the id just below its
            // plain counterpart: 21 is BothIconsError and 22 is BothIcons, 23 is
            // LeadingCheckboxError and 24 is LeadingCheckbox.
            21 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesBothIconsErrorPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesBothIconsPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesLeadingCheckboxErrorPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesLeadingCheckboxPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesLeadingIconErrorPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesLeadingIconPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesLeadingRadioButtonErrorPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesLeadingRadioButtonPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any classId outside 0 through 28 lands here, including 29, larger values and
                // negative values, and renders the two-line leading switch error preview. A new
                // preview therefore needs its own numbered case; otherwise its id silently falls
                // into this branch.
                if (composer.shouldExecute(p1 and 0b11 != 0b10, p1 and 0b1)) {
                    ListItemTwoLinesLeadingSwitchErrorPreview(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
