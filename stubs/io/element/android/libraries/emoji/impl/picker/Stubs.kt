// Stand-in for screens that only recomposition lambdas call here: DefaultEmojiPickerRenderer, DefaultEmojiPickerState.
package io.element.android.libraries.emoji.impl.picker

class DefaultEmojiPickerRenderer {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : dev.zacsweers.metro.internal.Factory<DefaultEmojiPickerRenderer> {
        override fun invoke(): DefaultEmojiPickerRenderer = DefaultEmojiPickerRenderer()
    }
}

class DefaultEmojiPickerState(val categories: List<Any>)
