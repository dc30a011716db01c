/*
 * Flattens a cross-hall PK broadcast into one comma-separated key=value string, reporting player
 * count and the first two players' live types instead of the full lists.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall

import com.yy.mobile.plugin.dreamerpk.acrosshall.core.AcrossHallGameBoardcast

internal object AcrossHallBoardcastFormatter {
    fun summarize(item: AcrossHallGameBoardcast): String {
        // Index 0 is reported as self and index 1 as rival; a null list or a shorter one yields 0,
        // so a one-player list gives rivalLiveType=0 without failing.
        val selfLiveType = item.players?.getOrNull(0)?.liveType ?: 0
        val rivalLiveType = item.players?.getOrNull(1)?.liveType ?: 0
        return "roundId=${item.roundId}," +
            "stage=${item.stage}," +
            "timestamp=${item.timestamp}," +
            "pkMode=${item.pkMode}," +
            "stageTimeLeft=${item.stageTimeLeft}," +
            "matchId=${item.matchId}," +
            "status=${item.status}," +
            "playerCount=${item.players?.size ?: 0}," +
            "selfLiveType=$selfLiveType," +
            "rivalLiveType=$rivalLiveType"
    }
}
