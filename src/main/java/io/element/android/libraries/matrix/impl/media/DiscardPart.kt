/*
 * Hands discarding of an invocation part to that part's own discard call, with guard and identity.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaCacheGuard

/** Discards [part] for [identity] through [cacheGuard]. */
internal suspend fun discardInvocationPart(part: InvocationPart, cacheGuard: MediaCacheGuard, identity: String) {
    part.discard(cacheGuard, identity)
}
