/*
 * Immutable record of one user on a seat, holding their profile, seat order and score values, with
 * a validity check based on uid alone.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

/**
 * 麦位用户信息
 */
@Keep
data class SeatUserInfo(
    val uid: Long,
    val nick: String,
    val nickExt: String,
    val avatar: String,
    val seatOrder: Int,
    val score: Long,
    val channelCharm: Long,
    val interactionValue: Long,
    val avatarBorder: String,
    val avatarBorderStatic: String
) {
    /**
     * True only for a positive uid, so a uid of 0 or below marks the user as not valid.
     */
    val isValidUser get() = uid > 0
}
