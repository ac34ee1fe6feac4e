package io.element.android.services.toolbox.impl.strings

import android.content.res.Resources

/** Reads the app's strings from its resources. */
class AndroidStringProvider {
    @JvmField var resources: Resources? = null

    fun getString(resId: Int): String = resources!!.getString(resId)
}
