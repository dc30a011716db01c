/*
 * Gives all plug-in code one shared event bus, the host's default EventManager.
 */
package com.yy.mobile.plugin.dreamerpk

import com.yy.mobile.EventManager

/**
 * 插件的事件总线：宿主默认的 EventManager
 */
object PluginBus {
    fun get(): EventManager = EventManager.getDefault()
}
