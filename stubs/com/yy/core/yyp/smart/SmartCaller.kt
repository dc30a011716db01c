// Stand-in for the host's yyp smart framework: sends a SmartRequest to the PK server (here its
// stand-in, YypServer). A broadcast request registers its callback and returns the subscription
// id; any other request returns an Observable of the server's answer, converted to resultType.
package com.yy.core.yyp.smart

import com.yy.mobile.util.json.JsonParser
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object SmartCaller {

    @JvmStatic
    fun call(request: SmartRequest): Any {
        if (request.isBroadcast) {
            @Suppress("UNCHECKED_CAST")
            val callback = request.args[0] as BroadcastCallback<Any?>
            return YypServer.register(request.maxType, request.rspMinType) { json ->
                callback.onNext(convert(json, request.broadcastType))
            }
        }
        val args = LinkedHashMap<String, Any?>()
        request.params?.forEachIndexed { index, param ->
            if (param != null) args[param.name] = request.args?.getOrNull(index)
        }
        return Observable.defer {
            val answer = YypServer.request(request.maxType, request.reqMinType, args)
            if (answer == null) Observable.never() else Observable.just(convert(answer, request.resultType)!!)
        }.timeout(request.timeout, TimeUnit.MILLISECONDS)
    }

    private fun convert(json: String, type: Class<*>?): Any? =
        if (type == null || type == String::class.java) json else JsonParser.fromJson(json, type)
}
