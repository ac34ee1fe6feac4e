/*
 * Forwards icon and scaffold calls to their Material 3 counterparts with the defaults Material
 * uses, so screens reach them through this package. The resource overload loads a vector drawable
 * by its id and hands it to the image-vector overload, which draws it tinted with the current
 * content color unless a tint is given. The scaffold passes all of its slots, colours and insets
 * through unchanged, and its content color defaults to the one contentColorFor pairs with the
 * container color.
 */
@file:JvmName("IconKt")

package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FabPosition
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

// Java callers use the JVM name that the value-class parameter gives.
@JvmName("Icon_ww6aTOc")
@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    androidx.compose.material3.Icon(imageVector = imageVector, contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/**
 * resourceId has to name a vector drawable, because vectorResource parses it as vector XML.
 */
@Composable
fun Icon(
    resourceId: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    Icon(imageVector = ImageVector.vectorResource(resourceId), contentDescription = contentDescription, modifier = modifier, tint = tint)
}

// Java callers use the JVM name that the value-class parameters give.
@JvmName("Scaffold_TvnljyQ")
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    containerColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = contentColorFor(containerColor),
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The content lambda receives padding for the bars and insets; content that ignores it is
    // drawn under the top and bottom bars.
    androidx.compose.material3.Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        containerColor = containerColor,
        contentColor = contentColor,
        contentWindowInsets = contentWindowInsets,
        content = content,
    )
}
