// Stand-in for the config server: the values it holds for each config (bssCode, name).
package com.example.configcenter

import java.util.concurrent.ConcurrentHashMap

object ConfigServer {

    private val configs = ConcurrentHashMap<String, MutableMap<String, String>>()

    @JvmStatic
    fun put(bssCode: String, name: String, property: String, value: String) {
        configs.getOrPut("$bssCode/$name") { ConcurrentHashMap() }[property] = value
    }

    @JvmStatic
    fun values(bssCode: String, name: String): Map<String, String> = configs["$bssCode/$name"].orEmpty()

    @JvmStatic
    fun reset() {
        configs.clear()
    }
}
