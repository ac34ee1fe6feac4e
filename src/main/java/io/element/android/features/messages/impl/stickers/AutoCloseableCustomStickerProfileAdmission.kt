package io.element.android.features.messages.impl.stickers

/** What a profile lease runs when its owner is retired: it closes the page that uses the profile. */
typealias AutoCloseableCustomStickerProfileAdmission = () -> Unit
