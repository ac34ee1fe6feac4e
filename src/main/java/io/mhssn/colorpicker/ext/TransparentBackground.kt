/*
 * Holds two function objects: one draws the transparent-background pattern into whatever DrawScope
 * it is given, and one takes a type-alias descriptor at construction without keeping it.
 */
package io.mhssn.colorpicker.ext

import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import io.mhssn.colorpicker.ext.drawTransparentBackground

internal class TransparentBackground : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        // Runs inside the scope via with, so the extension draws on the caller's canvas and not on
        // a scope of its own.
        drawTransparentBackground(4)
    }
}

// Refinement is never applied for this type alias; the result is always null.
internal class TypeAliasRefinement(
    descriptor: DeserializedTypeAliasDescriptor
) : (KotlinTypeRefiner.Default) -> Any? {
    override fun invoke(refiner: KotlinTypeRefiner.Default): Any? = null
}
