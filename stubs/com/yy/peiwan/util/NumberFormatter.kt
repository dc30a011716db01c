// Stand-in for the host's number formatting: a count of seconds as "mm:ss".
package com.yy.peiwan.util

object NumberFormatter {
    @JvmStatic
    fun format(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}

fun Int.withNum(): String = NumberFormatter.format(this)
