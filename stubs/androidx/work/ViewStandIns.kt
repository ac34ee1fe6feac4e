// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package androidx.work

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

fun PinnedMessagesBannerRow(state: PinnedMessagesBannerState.Visible, onBannerClick: Function1<Any?, Unit>, onViewAllClick: Function0<Unit>, composer: Composer, changed: Int) = Unit

fun ViewAllButton(state: PinnedMessagesBannerState, onViewAllClick: Function0<Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
