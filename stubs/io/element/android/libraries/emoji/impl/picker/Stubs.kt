// Stand-in for screens that only recomposition lambdas call here: DefaultEmojiPickerRenderer, DefaultEmojiPickerState.
package io.element.android.libraries.emoji.impl.picker

class DefaultEmojiPickerRenderer

class DefaultEmojiPickerState(val categories: List<Any>)
