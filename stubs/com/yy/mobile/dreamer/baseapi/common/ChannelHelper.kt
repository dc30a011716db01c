// Stand-in for the host's channel helper: this stand-in host is the main flavour.
package com.yy.mobile.dreamer.baseapi.common

object ChannelHelper {
    @JvmStatic
    fun getMaskType(): MaskType = MaskType.NORMAL
}
