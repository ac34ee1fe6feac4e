/*
 * Gathers many small content lambdas into one composable class and picks one by an integer id
 * fixed at construction. Each invoke reads classId and draws the stored text with the style,
 * color, line limit or heading semantics of that branch. Ids 0 through 14 draw text, while any
 * other id treats the text as a mime type and draws an icon in its place. Both values are
 * immutable, so one instance always takes the same branch.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import element.android.x.freiheit.R

internal class SnackbarLambda7(
    // Selects which of the grouped content lambdas is rendered.
    private val classId: Int,
    private val text: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Ids 0, 5, 6, 8 and 9 give identical plain text, and ids 3 and 7 give the same body
        // style; a negative id or one above 14 falls to the else branch.
        when (classId) {
            0 -> {
                Text(
                    text = text
                )
            }
            1 -> {
                Text(
                    text = text,
                    style = TypographyTokens.fontBodyLgRegular,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Keeps the heading to one line ending in an ellipsis and marks it as a heading for
            // accessibility; mergeDescendants = false leaves child semantics unmerged.
            2 -> {
                Text(
                    text = text,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TypographyTokens.fontHeadingSmMedium,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                              heading()
                        }
                )
            }
            3 -> {
                Text(
                    text = text,
                    style = TypographyTokens.fontBodyMdRegular
                )
            }
            4 -> {
                Text(
                    text = text,
                    style = TypographyTokens.fontBodyLgRegular
                )
            }
            5 -> {
                Text(
                    text = text
                )
            }
            6 -> {
                Text(
                    text = text
                )
            }
            7 -> {
                Text(
                    text = text,
                    style = TypographyTokens.fontBodyMdRegular
                )
            }
            8 -> {
                Text(
                    text = text
                )
            }
            9 -> {
                Text(
                    text = text
                )
            }
            10 -> {
                Text(
                    text = text,
                    style = TypographyTokens.fontBodyMdMedium
                )
            }
            // Same style and heading semantics as id 2 but with no line limit, so long text wraps.
            11 -> {
                Text(
                    text = text,
                    style = TypographyTokens.fontHeadingSmMedium,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                              heading()
                        }
                )
            }
            12 -> {
                Text(
                    text = text,
                    color = ElementTheme.colors.textSecondary,
                    style = TypographyTokens.fontBodyLgMedium
                )
            }
            13 -> {
                // Calls the Material 3 Text by full name instead of the unqualified Text, which
                // resolves within this package.
                androidx.compose.material3.Text(
                    text = text,
                    style = TypographyTokens.fontBodyLgRegular,
                    color = ElementTheme.colors.textPrimary
                )
            }
            14 -> {
                androidx.compose.material3.Text(
                    text = text
                )
            }
            else -> {
                // Here the text holds a mime type: APK files get an install icon.
                if (text == "application/vnd.android.package-archive") {
                  // Takes a drawable resource id here, whereas the other branch builds an
                  // ImageVector; both descriptions are localized strings read by screen readers.
                  Icon(
                      resourceId = R.drawable.ic_apk_install,
                      contentDescription = stringResource(R.string.common_install_apk_android),
                  )
                } else {
                  Icon(
                      imageVector = ImageVector.vectorResource(R.drawable.ic_compound_pop_out),
                      contentDescription = stringResource(R.string.action_open_with),
                  )
                }
            }
        }
    }
}
