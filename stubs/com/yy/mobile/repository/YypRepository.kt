// Stand-in for the host's repository base: reaches a yyp service and runs calls on it, logging
// a failure and giving null instead.
package com.yy.mobile.repository

import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.util.log.LogUtil

open class YypRepository<S>(private val cls: Class<S>, private val service: S?) {

    fun getService(): S = service ?: SmartFlyper.instance.create(cls)

    suspend fun <R> apiCall(name: String, block: suspend () -> R): R? =
        try {
            block()
        } catch (e: Exception) {
            LogUtil.e("YypRepository", "$name failed: $e")
            null
        }
}
