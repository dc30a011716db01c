/*
 * Immutable record of one participant's room, channel, score, rank and seat data; the rank, seat,
 * guest score and hat collections may be null, so readers must check them first.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class Player(
        val anchorUid: String,
        val bossRank: List<BossRank>?,
        val roomName: String,
        val familyId: String,
        val familyName: String,
        val guestRank: List<GuestRank>?,
        val pkScore: String,
        val sid: String,
        val ssid: String,
        val asid: String,
        val result: Int,
        val channelName: String,
        val roomId: Long,
        val bizType: Int,
        val channelAvatar: String,
        val seats: List<SeatUserInfo>?,
        val pkHatMap: Map<String, String>?,
        val liveType: Int,
        val guestScore: List<GuestScore>?,
        val canPushStream: Boolean? = null
)
