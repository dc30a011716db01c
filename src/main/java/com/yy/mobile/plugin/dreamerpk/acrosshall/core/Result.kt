/*
 * Status holder of an integer result code and a message, both required.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class Result(
    val result: Int,
    val msg: String
)
