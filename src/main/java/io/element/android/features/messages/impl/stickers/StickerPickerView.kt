package io.element.android.features.messages.impl.stickers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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

/**
 * The sticker picker: the room's packs or the account's custom picker, as [StickerPickerState.source] says. The media
 * arguments go to the packs' tiles, [onStickerClick] to the custom view.
 */
@Composable
fun StickerPickerView(
    state: StickerPickerState,
    hideMediaContent: Boolean,
    onShowMedia: () -> Unit,
    onValidateMedia: (String, ContentValidationValue) -> Unit,
    onStickerClick: (Any?, Any?, Any?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The switch goes through the file's own mapping table (a Kotlin `when` here would generate a second one).
    when (`StickerPickerViewKt$WhenMappings`.`$EnumSwitchMapping$0`[state.source.ordinal]) {
        1 -> NativeStickerPickerContent(state, hideMediaContent, onShowMedia, onValidateMedia, modifier)
        2 -> CustomStickerView(state, modifier, onStickerClick)
    }
}

/**
 * The room's packs: the choice of source, then the choice of pack (the first one until another is chosen) and the
 * grid of its stickers, a click on one selecting it in that pack. While the catalog loads, or when it holds no pack,
 * a notice stands in place of the grid.
 */
@Composable
fun NativeStickerPickerContent(
    state: StickerPickerState,
    hideMediaContent: Boolean,
    onShowMedia: () -> Unit,
    onValidateMedia: (String, ContentValidationValue) -> Unit,
    modifier: Modifier = Modifier,
) {
    val packs = state.catalog.packs
    var selectedPackId: NativeStickerPackId? by remember { mutableStateOf(null) }
    val selectedPack = packs.firstOrNull { it.id == selectedPackId } ?: packs.firstOrNull()
    Column(modifier.fillMaxWidth()) {
        StickerPickerSourceSelector(state, Modifier.padding(8.dp))
        if (selectedPack == null) {
            if (state.catalog.isLoading) {
                StickerProgress(stringResource(R.string.sticker_picker_loading))
            } else {
                StickerNotice(stringResource(R.string.sticker_picker_empty))
            }
            return@Column
        }
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            packs.forEach { pack ->
                FilterChip(selected = pack.id == selectedPack.id, onClick = { selectedPackId = pack.id }, label = { Text(pack.title) })
            }
        }
        // Each grid item is drawn by the compiled item lambda: the tile of the sticker at its index, keyed by its
        // selection, whose click sends Select(pack id, item).
        val item = `StickerPickerViewKt$NativeStickerPickerContent$lambda$5$2$0$$inlined$items$default$5`().apply {
            `$items` = selectedPack.stickers
            `$selectedPack$inlined` = selectedPack
            `$state$inlined` = state
            `$hideMediaContent$inlined` = hideMediaContent
            `$onShowMedia$inlined` = onShowMedia
            `$onValidateMedia$inlined` = onValidateMedia
        }
        @Suppress("UNCHECKED_CAST")
        val itemContent = item as @Composable LazyGridItemScope.(Int) -> Unit
        LazyVerticalGrid(GridCells.Adaptive(72.dp)) {
            items(selectedPack.stickers.size, itemContent = itemContent)
        }
    }
}
