// Stand-in for the host app's same-screen PK listener, which other plug-ins implement.
package com.yy.mobile.plugin.fennero.core.pk

import com.duowan.mobile.dispatcher.model.RoomDisplayConfig
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import samescreen.SameScreenPkSnapshot

interface SameScreenPkListener {
    fun onSameScreenPkChanged(snapshot: SameScreenPkSnapshot?)

    companion object {
        @JvmStatic
        fun displayTypeOf(config: RoomDisplayConfig): RoomDisplayType? = config.displayType
    }
}
