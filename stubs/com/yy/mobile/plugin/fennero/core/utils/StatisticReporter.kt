// Stand-in for the host's statistics reporter: logs each event id.
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.mobile.util.log.LogUtil

object StatisticReporter {
    @JvmStatic
    fun report(eventId: String) {
        LogUtil.info("StatisticReporter", "report $eventId")
    }
}
