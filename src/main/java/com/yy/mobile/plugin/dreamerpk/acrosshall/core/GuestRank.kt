/*
 * Holds uid, nick, nickExt, avatar and amount, each kept as a string, compared by value.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class GuestRank(
    val amount: String,
    val avatar: String,
    val nick: String,
    val nickExt: String,
    val uid: String
)
