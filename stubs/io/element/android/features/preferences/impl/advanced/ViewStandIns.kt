// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.preferences.impl.advanced

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * Neither draws anything nor calls its callbacks, unlike the app's settings composables.
 */
fun VideoQualitySelectorDialog(preset: VideoCompressionPreset, onPresetSelected: Function1<Any?, Unit>, onDismiss: Function0<Unit>, composer: Composer, changed: Int) = Unit

fun LiveLocationUpdatesSection(videoCompressionPreset: Int, onSettingChanged: Function1<Any?, Unit>, onVideoQualitySectionClick: Function0<Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
