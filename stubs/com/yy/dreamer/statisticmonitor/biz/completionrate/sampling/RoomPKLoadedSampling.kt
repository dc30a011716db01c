// Stand-in for the host's PK loading statistics: logs each event.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling

import com.yy.mobile.util.log.LogUtil

class RoomPKLoadedSampling {
    fun addEvent(eventName: String) {
        LogUtil.info("RoomPKLoadedSampling", "addEvent $eventName")
    }
}
