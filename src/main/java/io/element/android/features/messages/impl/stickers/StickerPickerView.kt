package io.element.android.features.messages.impl.stickers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilterChip
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import element.android.x.freiheit.R
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue

/**
 * A sticker of the picker's grid, described by its body; a click selects it, except while a sticker is being sent.
 * With [hideMediaContent] the tile offers [onShowMedia] in place of the sticker. [onValidateMedia] takes the
 * validation of the sticker's image under its url, once an image is loaded.
 */
@Composable
fun StickerTile(
    item: NativeStickerItem,
    isSubmitting: Boolean,
    hideMediaContent: Boolean,
    onShowMedia: () -> Unit,
    onValidateMedia: (String, ContentValidationValue) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier?,
) {
    Box(
        modifier = (modifier ?: Modifier)
            .size(72.dp)
            .semantics { contentDescription = item.selection.body }
            .clickable(enabled = !isSubmitting && !hideMediaContent, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (hideMediaContent) {
            TextButton(onClick = onShowMedia) { Text(stringResource(R.string.sticker_picker_show)) }
        } else {
            Text(":${item.shortcode}:", maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** A message in place of the picker's content (no packs, a failure ...). */
@Composable
fun StickerNotice(message: String, modifier: Modifier = Modifier) {
    Text(message, modifier = modifier.fillMaxWidth().padding(16.dp), textAlign = TextAlign.Center)
}

/** The picker's content while it loads, with what is loading. */
@Composable
fun StickerProgress(message: String, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator()
        Text(message, textAlign = TextAlign.Center)
    }
}

/** The sources of stickers, the shown one selected: the room's packs or the account's custom picker. */
@Composable
fun StickerPickerSourceSelector(state: StickerPickerState, modifier: Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(
            StickerPickerSource.Packs to R.string.sticker_picker_source_packs,
            StickerPickerSource.Custom to R.string.sticker_picker_source_custom,
        ).forEach { (source, label) ->
            FilterChip(
                selected = state.source == source,
                onClick = { state.eventSink(StickerPickerEvent.ChooseSource(source)) },
                label = { Text(stringResource(label)) },
            )
        }
    }
}
