// Stand-in for the host's dp helper.
package com.yy.mobile.ui.utils

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
