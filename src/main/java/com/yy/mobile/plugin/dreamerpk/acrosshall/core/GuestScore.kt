/*
 * Ties a Long uid and a Long score to an integer svgaId, compared by value.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class GuestScore(
    val uid: Long,
    val score: Long,
    val svgaId: Int
)
