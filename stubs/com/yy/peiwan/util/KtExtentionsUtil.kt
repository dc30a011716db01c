// Stand-in for the host's dp helpers, at the app's screen density.
package com.yy.peiwan.util

import android.content.res.Resources
import com.yy.mobile.config.BasicConfig

object KtExtentionsUtil {
    private fun density(): Float =
        (BasicConfig.getInstance().appContext?.resources ?: Resources.getSystem()).displayMetrics.density

    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * density()

    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * density()

    @JvmStatic
    fun dpToFloat(dp: Float): Float = dp * density()
}
