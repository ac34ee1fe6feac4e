// Stand-in for Appyx's RetainedInstanceStore (renamed com.fendetor.appyx): instances kept across rebuilds, cleared by store id.
package com.fendetor.appyx.core.store

interface RetainedInstanceStore {
    fun clearStore(storeId: String)
}
