package io.element.android.features.messages.impl.stickers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import element.android.x.freiheit.R
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * The picker's custom source: the choice of source, then what the provider's page is at. The page itself, as it
 * loads and once Ready, is drawn by the state's [CustomStickerRenderer]; [onStickerClick] is what the page's selections go to there.
 */
@Composable
fun CustomStickerView(state: StickerPickerState, modifier: Modifier, onStickerClick: (Any?, Any?, Any?) -> Unit) {
    val status = state.custom.status
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        StickerPickerSourceSelector(state, Modifier.padding(8.dp))
        if (status == CustomStickerStatus.Disclosure) {
            CustomStickerDisclosure(state, Modifier)
        } else if (status == CustomStickerStatus.Loading) {
            StickerProgress(stringResource(R.string.sticker_picker_custom_loading))
        } else if (status == CustomStickerStatus.ProviderError) {
            val retry = `CustomStickerViewKt$$ExternalSyntheticLambda3`(1).also { it.`f$0` = state }
            CustomStickerRetry(state, { retry() }, Modifier)
        } else if (status == CustomStickerStatus.UnsupportedWebView) {
            StickerNotice(stringResource(R.string.sticker_picker_custom_unsupported_webview))
        } else if (status == CustomStickerStatus.Unavailable) {
            CustomStickerUnavailable(state, Modifier)
        }
        // The page itself, while its document stands (Loading, then Ready).
        state.renderer?.Content(state.custom, state.eventSink, Modifier)
    }
}

/** The provider's page failed: say so, and offer to try again or to close. */
@Composable
fun CustomStickerRetry(state: StickerPickerState, onRetry: () -> Unit, modifier: Modifier) {
    val close = `CustomStickerViewKt$$ExternalSyntheticLambda3`(2).also { it.`f$0` = state }
    Column(modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.sticker_picker_custom_error), textAlign = TextAlign.Center)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(stringResource(R.string.action_close), onClick = { close() })
            Button(stringResource(R.string.action_retry), onClick = onRetry)
        }
    }
}

/** The account has no usable custom sticker picker: say so, and offer to close. */
@Composable
fun CustomStickerUnavailable(state: StickerPickerState, modifier: Modifier) {
    val close = `CustomStickerViewKt$$ExternalSyntheticLambda3`(2).also { it.`f$0` = state }
    Column(modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.sticker_picker_custom_unavailable), textAlign = TextAlign.Center)
        Button(stringResource(R.string.action_close), onClick = { close() })
    }
}

/**
 * Before a custom picker opens for the first time: it is a page of its provider, which learns who picks a sticker
 * in which room. Continuing allows the provider; closing leaves the picker.
 */
@Composable
fun CustomStickerDisclosure(state: StickerPickerState, modifier: Modifier) {
    val provider = state.custom.configuration.provider
    val close = `CustomStickerViewKt$$ExternalSyntheticLambda3`(2).also { it.`f$0` = state }
    Column(modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            stringResource(R.string.sticker_picker_custom_disclosure, provider?.name ?: provider?.url.orEmpty()),
            textAlign = TextAlign.Center,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(stringResource(R.string.action_close), onClick = { close() })
            if (provider != null) {
                Button(stringResource(R.string.action_continue), onClick = { state.eventSink(StickerPickerEvent.AllowCustom(provider)) })
            }
        }
    }
}
