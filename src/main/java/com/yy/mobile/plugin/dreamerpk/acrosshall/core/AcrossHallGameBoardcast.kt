/*
 * Immutable data model for one cross-hall PK broadcast, carrying round, stage, timing, match,
 * players, guest scores and ending animation entries.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class AcrossHallGameBoardcast(
    val players: List<Player>?,
    val slogon: String,
    val stage: Int,
    val stageTimeLeft: Int,
    val timeLeft: Int,
    val timestamp: String,
    val roundId: String,
    val guestScore: List<GuestScore>?,
    val endingSvga: List<EndingSvga>?,
    val crossBizPk: Int,
    val matchId: Long,
    val openPkPublicScreen: Int,
    val status: Int,
    val pkMode: Int,
    val pkIcon: String = "",
)
