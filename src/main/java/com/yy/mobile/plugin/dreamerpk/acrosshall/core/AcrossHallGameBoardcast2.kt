/*
 * Holds an integer type and a message string; @Keep stops shrinkers from removing or renaming it.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class AcrossHallGameBoardcast2(val type: Int, val msg: String)
