// Stand-in for the volatile composer draft store, which only merged factories build or pass on here.
package io.element.android.features.messages.impl.draft

import dev.zacsweers.metro.internal.Factory

class VolatileComposerDraftStore {
    /** Builds the store's draft map. */
    object MetroFactory : Factory<Any> {
        override fun invoke(): Any = LinkedHashMap<Any?, Any?>()
    }
}
