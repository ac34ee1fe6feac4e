// Stand-in for androidx.fragment's FragmentManager (Google Maven only): the launched-for-result queue and the fragment store.
package androidx.fragment.app

import android.content.Intent
import java.util.ArrayDeque

/**
 * Unlike AndroidX, where each Fragment generates its own mWho, here the caller supplies it.
 */
open class Fragment(
    @JvmField val mWho: String,
) {
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

class FragmentStore {
    @JvmField val fragments = ArrayList<Fragment>()

    fun findFragmentByWho(who: String): Fragment? = fragments.firstOrNull { it.mWho == who }
}

abstract class FragmentManager {
    class LaunchedFragmentInfo(
        @JvmField val mWho: String,
        @JvmField val mRequestCode: Int,
    )

    @JvmField val mLaunchedFragments = ArrayDeque<LaunchedFragmentInfo>()

    @JvmField val mFragmentStore = FragmentStore()
}

class FragmentManagerImpl : FragmentManager()
