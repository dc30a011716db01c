/*
 * Pairs an integer id with two URL strings, url and pcUrl, compared by value.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class EndingSvga(
    val id: Int,
    val url: String,
    val pcUrl: String
)
