// Stand-in for the host's status bar helper: the system's status bar height in px.
package com.yy.mobile.util

import android.content.res.Resources

object StatusBarUtil {
    @JvmStatic
    fun statusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
