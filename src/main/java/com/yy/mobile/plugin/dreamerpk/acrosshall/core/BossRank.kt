/*
 * Records a uid, avatar and amount, all stored as strings and compared by value.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class BossRank(
    val uid: String,
    val avatar: String,
    val amount: String
)
