// Stand-in for the maker's design tokens (compound): the text styles the screens name, from the Material 3 type scale's sizes.
package io.element.android.compound.tokens.generated

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TypographyTokens {
    val fontBodyXsMedium = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium)
    val fontBodyMdRegular = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Normal)
    val fontBodyMdMedium = fontBodyMdRegular.copy(fontWeight = FontWeight.Medium)
    val fontBodyLgRegular = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Normal)
    val fontBodyLgMedium = fontBodyLgRegular.copy(fontWeight = FontWeight.Medium)
    val fontHeadingSmMedium = TextStyle(fontSize = 20.sp, lineHeight = 25.sp, fontWeight = FontWeight.Medium)
}
