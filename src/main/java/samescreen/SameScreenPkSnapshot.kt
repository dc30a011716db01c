/*
 * Value types that describe one same-screen PK for other plug-ins. A snapshot holds both sides'
 * hosts, guests, boss ranks, hat maps and channel ids, and nests small member, guest, rank and
 * result records. Data classes give value equality and copy.
 */
package samescreen

/**
 * 同屏PK快照，提供给其他插件
 */
data class SameScreenPkSnapshot(
    val type: Int,
    val roundId: Long,
    val stage: Int,
    val endTimestampMs: Long,
    val serverTimestampMs: Long,
    val selfMember: SameScreenPkMember?,
    val rivalMember: SameScreenPkMember?,
    val selfHostLiveType: Int,
    val rivalHostLiveType: Int,
    val selfGuests: List<SameScreenPkGuest>,
    val rivalGuests: List<SameScreenPkGuest>,
    val ranks: SameScreenPkRanks,
    val result: SameScreenPkResult?,
    val matchId: Long,
    val openPkPublicScreen: Int,
    val status: Int,
    val selfPKHatMap: Map<Long, String>,
    val rivalPKHatMap: Map<Long, String>,
    val selfAnchorUid: Long,
    val selfSid: Long,
    val selfSsid: Long,
    val rivalAnchorUid: Long,
    val rivalSid: Long,
    val rivalSsid: Long,
    val selfAllowPkJoin: Boolean
)

/**
 * One participant, used as a host directly and, wrapped with a seat order, as a guest.
 */
data class SameScreenPkMember(
    val uid: Long,
    val nick: String,
    val nickExt: String,
    val avatar: String,
    val contribution: Long,
    val channelCharm: Long,
    val interactionValue: Long,
    val avatarBorder: String,
    val avatarBorderStatic: String
)

/**
 * Pairs a member with the seat it sits in.
 */
data class SameScreenPkGuest(val seatOrder: Int, val member: SameScreenPkMember)

/**
 * One entry of a side's boss ranking: the user and the amount.
 */
data class SameScreenPkBossRank(val uid: Long, val avatar: String, val amount: Long)

/**
 * resultType: 1 己方胜，2 己方负，0 平局或未知
 */
data class SameScreenPkResult(val resultType: Int)

/**
 * Boss rankings of this side and of the other side, kept as separate lists.
 */
data class SameScreenPkRanks(
    val ourBossRanks: List<SameScreenPkBossRank>,
    val otherBossRanks: List<SameScreenPkBossRank>
)
