// Stand-in for the host app's seat service (the host serves it through Darts): the cached seats, keyed by zero-based seat.
package pkcore

import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import java.util.concurrent.ConcurrentHashMap

interface SeltaLixCore {
    fun getCacheSeatListInfo(): ConcurrentHashMap<Int, SeatUser>
}
