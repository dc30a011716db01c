/*
 * Builds SmartRequest descriptions for one server type and hands them to SmartExecutor, casting
 * what it returns to the expected result. queryAcrossHall runs asynchronously and returns an
 * Observable. The two update methods set sync and return the String directly. Those two differ
 * only in responseCmd.
 */
package pk.draberex

import com.yy.core.yyp.smart.ParamInfo
import com.yy.core.yyp.smart.SmartExecutor
import com.yy.core.yyp.smart.SmartResult
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.IAcrossHallService

import io.reactivex.Observable

class AcrossHallServiceImpl : IAcrossHallService {

    /**
     * Arguments map by position: ssid is sent under the name sid, and leftSSid under ssid.
     */
    override fun queryAcrossHall(ssid: Long, leftSSid: Long): Observable<String?> {
        val request = SmartRequest<Any?>()
        request.protocolType = 1
        request.serverType = 6588
        request.requestCmd = 101
        request.responseCmd = 102
        request.enabled = true
        // 15 * 1000 = 15000, and with retryCount 0 a timed-out query is not sent again.
        request.timeout = 15 * 1000
        request.retryCount = 0
        request.args = arrayOf<Any?>(ssid, leftSSid)
        request.paramInfos = arrayOf(
            ParamInfo(0, "sid"),
            ParamInfo(0, "ssid")
        )
        request.returnType = String::class.java
        return SmartExecutor.execute(request) as Observable<String?>
    }

    override fun updateBroadCast(result: SmartResult): String? {
        val request = SmartRequest<Any?>()
        request.serverType = 6588
        request.responseCmd = 100
        request.protocolType = 1
        request.enabled = true
        request.sync = true // 同步执行
        request.resultType = String::class.java
        request.args = arrayOf<Any?>(result)
        // One null ParamInfo slot sits beside the single result argument.
        request.paramInfos = arrayOfNulls<ParamInfo>(1)
        request.returnType = String::class.java

        return SmartExecutor.execute(request) as String?
    }

    override fun updateToastBroadCast(result: SmartResult): String? {
        val request = SmartRequest<Any?>()
        request.serverType = 6588
        // Only this responseCmd, 3333 instead of 100, separates the toast broadcast from
        // updateBroadCast.
        request.responseCmd = 3333
        request.protocolType = 1
        request.enabled = true
        request.sync = true // 同步执行
        request.resultType = String::class.java
        request.args = arrayOf<Any?>(result)
        request.paramInfos = arrayOfNulls<ParamInfo>(1)
        request.returnType = String::class.java

        return SmartExecutor.execute(request) as String?
    }

}
