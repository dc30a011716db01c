/*
 * Pairs a nullable Result status with a nullable game info payload, so either may be absent.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class QueryAcrossHallGame(
    val result: Result?,
    val info: AcrossHallGameBoardcast?
)
