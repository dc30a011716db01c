/*
 * Fills SmartRequest descriptors and hands them to SmartCaller for the AcrossHallService calls.
 * The query sends sid and ssid as named arguments and returns SmartCaller's answer as an
 * Observable of String. The two broadcast updates pass a SmartResult through and return the answer
 * cast to String. All three requests share maxType 6588 and callType 1, and the two broadcasts
 * differ only in rspMinType.
 */
package app.pk.acrosshall

import com.yy.core.yyp.smart.SmartParam
import com.yy.core.yyp.smart.SmartCaller
import com.yy.core.yyp.smart.SmartResult
import com.yy.core.yyp.smart.SmartRequest

import io.reactivex.Observable

class QueryApiImpl : AcrossHallService {

    override fun queryAcrossHall(sid: Long, ssid: Long): Observable<String> {
        val request = SmartRequest()
        request.callType = 1
        // Unlike the broadcasts, this request sets both a request minor type, 101, and a response
        // minor type, 102.
        request.maxType = 6588
        request.reqMinType = 101
        request.rspMinType = 102
        request.enabled = true
        request.timeout = 15000
        request.retryCount = 0
        
        // Names and values are parallel arrays: params[i] names args[i], so both must keep the
        // same order and length.
        val params = arrayOfNulls<SmartParam>(2)
        val args = arrayOfNulls<Any>(2)
        
        params[0] = SmartParam(0,"sid")
        args[0] = sid
        params[1] = SmartParam(0,"ssid")
        args[1] = ssid
        
        request.args = args
        request.params = params
        request.resultType = String::class.java
        return SmartCaller.call(request) as Observable<String>
    }

    /**
     * A broadcast request sets only a response minor type. params holds one null entry beside the
     * single result argument.
     */
    override fun updateBroadCast(result: SmartResult): String {
        val request = SmartRequest()
        request.maxType = 6588
        request.rspMinType = 100
        request.callType = 1
        request.enabled = true
        request.isBroadcast = true
        request.broadcastType = String::class.java
        request.args = arrayOf<Any>(result)
        request.params = arrayOfNulls<SmartParam>(1)
        request.resultType = String::class.java
        return SmartCaller.call(request) as String
    }

    override fun updateToastBroadCast(result: SmartResult): String {
        val request = SmartRequest()
        request.maxType = 6588
        // Identical to updateBroadCast except for rspMinType 3333 instead of 100, which is all
        // that tells the two broadcasts apart.
        request.rspMinType = 3333
        request.callType = 1
        request.enabled = true
        request.isBroadcast = true
        request.broadcastType = String::class.java
        request.args = arrayOf<Any>(result)
        request.params = arrayOfNulls<SmartParam>(1)
        request.resultType = String::class.java
        return SmartCaller.call(request) as String
    }

}
