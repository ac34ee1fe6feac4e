package io.element.android.libraries.designsystem.components.list

import io.element.android.libraries.designsystem.theme.components.IconSource

/** What a list item shows beside its text. */
sealed interface ListItemContent {
    data class Icon(val iconSource: IconSource, val contentDescription: String?) : ListItemContent
}
