// Stand-in for the host app's snapshot formatter: one line for the log.
package com.yy.mobile.plugin.fennero.core.pk

import samescreen.SameScreenPkSnapshot

object SameScreenPkSnapshotSummary {
    @JvmStatic
    fun summary(snapshot: SameScreenPkSnapshot?): String {
        if (snapshot == null) return "snapshot=null"
        return "type=${snapshot.type},roundId=${snapshot.roundId},stage=${snapshot.stage}," +
            "self=${snapshot.selfAnchorUid}/${snapshot.selfSid}/${snapshot.selfSsid}," +
            "rival=${snapshot.rivalAnchorUid}/${snapshot.rivalSid}/${snapshot.rivalSsid}," +
            "selfGuests=${snapshot.selfGuests.size},rivalGuests=${snapshot.rivalGuests.size}," +
            "result=${snapshot.result?.resultType}"
    }
}
