/*
 * An androidx.startup initializer that gets the custom-sticker profile cleanup from the
 * application graph at startup and starts it, depending on no other initializer.
 */
package io.element.android.features.messages.impl.stickers

import android.content.Context
import androidx.startup.Initializer
import io.element.android.x.di.AppGraph
import kotlin.text.bindings

/** Starts custom-sticker profile cleanup from the application graph. */
class CustomStickerProfileCleanupInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        bindings(context, AppGraph.Impl::class.java).customStickerProfileCleanup().start()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
