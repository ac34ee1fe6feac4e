package io.element.android.features.messages.impl.stickers

/** The app theme that a custom sticker page is told to follow. */
enum class Theme {
    Light,
    Dark,
}
