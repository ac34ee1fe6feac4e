/*
 * Holds one constant: an immutable set of two host-name strings.
 */
package io.element.android.features.messages.impl.stickers;

import java.util.Set;

import kotlin.collections.ArraysKt;

public final class CustomStickerConfigurationDecoder {
    public static final Set SCALAR_HOSTS = ArraysKt.toSet(new String[]{"scalar.vector.im", "scalar-staging.vector.im"});
}
