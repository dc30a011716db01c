// Stand-in for the host's colour helpers: "#RRGGBB" or "#AARRGGBB" to a colour int.
package com.yy.peiwan.util

import android.graphics.Color

object ColorParser {
    @JvmStatic
    fun parseColor(color: String): Int = Color.parseColor(color)
}

fun String.parseColor(): Int = ColorParser.parseColor(this)
