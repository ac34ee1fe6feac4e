/*
 * Draws a small translucent pill that shows a video's download state, picking its icon, label and
 * optional progress ring from state.mode. VideoDownloadChip chooses the case and passes the icon,
 * spoken text and ring content to VideoDownloadChipButton. That button lays the ring behind the
 * icon in a 32dp box and adds the size label when one is given. In Busy with a known fraction, a
 * remembered float is animated toward each new fraction so the ring moves smoothly. A tap in any
 * visible case calls state.onClick.
 */
package io.element.android.features.messages.impl.videodownload

import androidx.compose.animation.core.animate
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import element.android.x.freiheit.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import kotlinx.coroutines.flow.collectLatest

/**
 * Drawn at 60% alpha behind the chip so the white icon and text contrast with whatever lies
 * underneath.
 */
private val SCRIM_COLOR = Color.Black

/**
 * Chip showing the download state of a video.
 *
 * - [VideoDownloadChipMode.Idle]: download icon with the size label (when known), inside a ring
 *   filled to the partial fraction (no inner ring when there is none).
 * - [VideoDownloadChipMode.Busy]: pause icon inside an indeterminate spinner when the fraction
 *   is unknown, otherwise inside a determinate ring.
 * - [VideoDownloadChipMode.Retry]: restart icon.
 * - [VideoDownloadChipMode.None]: nothing.
 */
@Composable
fun VideoDownloadChip(state: VideoDownloadChipState, modifier: Modifier) {
    // One wrapper lambda is shared by all three buttons and rebuilt on each recomposition.
    val onClick = { state.onClick() }
    // None emits nothing, so the modifier is not applied and the chip takes no space.
    when (val mode = state.mode) {
        VideoDownloadChipMode.None -> Unit

        is VideoDownloadChipMode.Idle -> VideoDownloadChipButton(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_download),
            contentDescription = stringResource(R.string.action_download),
            label = mode.sizeLabel,
            onClick = onClick,
            modifier = modifier,
        ) {
            // No inner ring when partialFraction is null.
            mode.partialFraction?.let { DeterminateRing(it) }
        }

        is VideoDownloadChipMode.Busy -> VideoDownloadChipButton(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_pause_solid),
            contentDescription = stringResource(R.string.a11y_pause),
            label = null,
            onClick = onClick,
            modifier = modifier,
        ) {
            // The local copy lets the compiler treat fraction as a non-null Float in the else
            // branch.
            val fraction = mode.fraction
            if (fraction == null) {
                IndeterminateRing()
            } else {
                // Ease updates instead of snapping to each new value.
                val target by rememberUpdatedState(fraction)
                // Seeded with the first fraction seen, so the ring does not sweep up from zero
                // when it appears. If fraction turns null, this branch leaves composition and the
                // eased value is reset on return.
                val eased = remember { mutableFloatStateOf(fraction) }
                // Keyed on Unit, so one collector lives as long as this branch, and new fractions
                // reach it through target instead of restarting the effect. collectLatest cancels
                // a running animation when a new value arrives, and the next one starts from the
                // current eased value: if easing 0.30 to 0.50 is at 0.40 when 0.70 arrives, it
                // continues 0.40 to 0.70.
                LaunchedEffect(Unit) {
                    snapshotFlow { target }.collectLatest { next ->
                        animate(eased.floatValue, next) { value, _ -> eased.floatValue = value }
                    }
                }
                // Reading floatValue here recomposes this block on every animation frame.
                DeterminateRing(eased.floatValue)
            }
        }

        // No trailing content, so the default empty lambda leaves only the icon.
        VideoDownloadChipMode.Retry -> VideoDownloadChipButton(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_restart),
            contentDescription = stringResource(R.string.action_retry),
            label = null,
            onClick = onClick,
            modifier = modifier,
        )
    }
}

/**
 * Modifier order matters: clip comes before background and clickable so both the fill and the
 * ripple are round. Padding comes last so it sits inside the tap area. End padding grows from 4dp
 * to 8dp only when a label follows.
 */
@Composable
private fun VideoDownloadChipButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier,
    label: String? = null,
    content: @Composable () -> Unit = {},
) {
    // The whole chip is a single click target.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(SCRIM_COLOR.copy(alpha = 0.6f))
            .clickable(
                onClickLabel = contentDescription,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(start = 4.dp, top = 4.dp, end = if (label != null) 8.dp else 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The box matches the 32dp ring, so the ring fills it and the 16dp icon sits centered.
        Box(
            modifier = Modifier.size(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Emitted before the icon, so any ring is drawn underneath it.
            content()
            // Announce the label together with the action.
            val actionDescription = if (label == null) contentDescription else "$contentDescription, $label"
            // With a label, the spoken text is the action followed by a comma and the label.
            Icon(
                imageVector = icon,
                contentDescription = actionDescription,
                modifier = Modifier.size(16.dp),
                tint = Color.White,
            )
        }
        // The spacer and text appear only with a label, matching the wider end padding.
        if (label != null) {
            Spacer(Modifier.width(6.dp))
            Text(
                text = label,
                color = Color.White,
                style = ElementTheme.typography.fontBodyXsMedium,
            )
        }
    }
}

/**
 * The fraction goes through a lambda so the indicator reads it when drawing. It is expected in the
 * 0.0 to 1.0 range the indicator uses.
 */
@Composable
private fun DeterminateRing(fraction: Float) {
    val description = stringResource(R.string.a11y_download_progress)
    CircularProgressIndicator(
        progress = { fraction },
        modifier = Modifier
            .size(32.dp)
            .semantics {
                contentDescription = description
            },
        color = Color.White,
        trackColor = Color.White.copy(alpha = 0.3f),
        strokeWidth = 2.dp,
    )
}

/**
 * Matches the determinate ring's size, colors, stroke and spoken description, so only the spinning
 * differs.
 */
@Composable
private fun IndeterminateRing() {
    val description = stringResource(R.string.a11y_download_progress)
    CircularProgressIndicator(
        modifier = Modifier
            .size(32.dp)
            .semantics {
                contentDescription = description
            },
        color = Color.White,
        trackColor = Color.White.copy(alpha = 0.3f),
        strokeWidth = 2.dp,
    )
}
