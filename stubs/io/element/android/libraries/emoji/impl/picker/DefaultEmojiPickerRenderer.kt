// Stand-in for the app's emoji picker renderer, which here only recomposition lambdas pass on.
package io.element.android.libraries.emoji.impl.picker

class DefaultEmojiPickerRenderer
