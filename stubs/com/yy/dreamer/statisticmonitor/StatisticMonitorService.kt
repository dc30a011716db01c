// Stand-in for the host's statistics monitor: one sampling object per class.
package com.yy.dreamer.statisticmonitor

import java.util.concurrent.ConcurrentHashMap

object StatisticMonitorService {
    private val samplings = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> get(cls: Class<T>): T = cls.cast(samplings.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() })
}
