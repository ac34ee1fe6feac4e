// Stand-in for the design system's list item previews, which here only the preview lambdas call: compose nothing.
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer

/**
 * Like every preview in this file, this one ignores both of its arguments and opens no group on
 * the composer. The design system's previews instead draw a themed list item of the variant that
 * their name gives.
 */
@Suppress("UNUSED_PARAMETER")
fun ListItemPrimaryActionWithIconPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineBothIconsPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineLeadingCheckboxPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineLeadingIconPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineLeadingRadioButtonPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineLeadingSwitchPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineSimplePreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineTrailingCheckBoxPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineTrailingIconPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineTrailingRadioButtonPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemSingleLineTrailingSwitchPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesBothIconsPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesLeadingCheckboxPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesLeadingIconPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesLeadingRadioButtonPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesLeadingSwitchPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesSimplePreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesTrailingCheckBoxPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesTrailingIconPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesTrailingRadioButtonPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemThreeLinesTrailingSwitchPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesBothIconsErrorPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesBothIconsPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesLeadingCheckboxErrorPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesLeadingCheckboxPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesLeadingIconErrorPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesLeadingIconPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesLeadingRadioButtonErrorPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesLeadingRadioButtonPreview(changed: Int, composer: Composer) {
}

@Suppress("UNUSED_PARAMETER")
fun ListItemTwoLinesLeadingSwitchErrorPreview(changed: Int, composer: Composer) {
}
