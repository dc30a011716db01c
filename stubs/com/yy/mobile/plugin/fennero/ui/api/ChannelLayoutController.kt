// Stand-in for the host's channel layout: keeps the top margin (px) the plug-in gives it.
package com.yy.mobile.plugin.fennero.ui.api

import com.yy.mobile.util.log.LogUtil

object ChannelLayoutController {
    @Volatile
    var currentTopMargin = 0
        private set

    @JvmStatic
    fun setTopMargin(topMargin: Int) {
        currentTopMargin = topMargin
        LogUtil.info("ChannelLayoutController", "setTopMargin $topMargin")
    }
}
