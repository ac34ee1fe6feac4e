@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package io.element.android.libraries.mediaviewer.impl.viewer

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList

/**
 * Publishes [items] as the list the viewer's pager shows; the pager stays on the item it showed
 * when that item is still in the new list (items loaded before it move its page).
 */
fun publishPagerList(items: ImmutableList<*>, pagerItems: MutableState<*>, pagerState: DefaultPagerState) {
    val pager: PagerState = pagerState
    val shown = (pagerItems.value as? List<*>)?.getOrNull(pager.currentPage)
    @Suppress("UNCHECKED_CAST")
    (pagerItems as MutableState<Any?>).value = items
    val page = items.indexOf(shown)
    if (page >= 0 && page != pager.currentPage) pager.requestScrollToPage(page)
}
