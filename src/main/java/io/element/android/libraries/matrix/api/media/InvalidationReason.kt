package io.element.android.libraries.matrix.api.media

/** Why all media downloads of a session were dropped. */
enum class InvalidationReason { FeatureDisabled, CacheWiped }
