/*
 * Invalidates all downloads with FeatureDisabled whenever the gate's nullable enabled flag emits
 * false.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.InvalidationReason
import kotlinx.coroutines.flow.FlowCollector

/** Disabling the feature invalidates all downloads. */
internal class FeatureDisabledCollector(private val downloads: DefaultMediaDownloads) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Only an explicit false invalidates; true and null are ignored.
        if (value == false) downloads.invalidateAll(InvalidationReason.FeatureDisabled)
    }
}
