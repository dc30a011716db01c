/*
 * Contract created through SmartFlyper: the room query sends sid and ssid, and each update method
 * maps a SmartResult to a String.
 */
package app.pk.acrosshall

import com.yy.core.yyp.smart.SmartResult
import io.reactivex.Observable

/**
 * 跨厅PK服务：查询房间PK状态，注册PK广播和Toast广播（返回订阅id）
 */
interface AcrossHallService {
    fun queryAcrossHall(sid: Long, ssid: Long): Observable<String>

    fun updateBroadCast(result: SmartResult): String

    fun updateToastBroadCast(result: SmartResult): String
}
