// Stand-in for Appyx's RetainedInstanceStore (renamed com.bumble.appyx): instances kept across rebuilds, cleared by store id.
package com.bumble.appyx.core.store

interface RetainedInstanceStore {
    fun clearStore(storeId: String)
}
