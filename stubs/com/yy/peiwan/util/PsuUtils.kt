// Stand-in for the host's contribution value helpers.
package com.yy.peiwan.util

object PsuUtils {
    /** An amount string as Int; -1 (no value) when it is not a number. */
    @JvmStatic
    fun normalize(amount: String): Int =
        amount.trim().toLongOrNull()?.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong())?.toInt() ?: -1

    /** "-" for no value, tens of thousands as "1.2w", smaller values as they are. */
    @JvmStatic
    fun formatPsu(value: Int): String = when {
        value < 0 -> "-"
        value >= 10_000 -> String.format("%.1fw", value / 10_000.0)
        else -> value.toString()
    }

    /** The text cut to maxLength characters, with suffix added where it was cut. */
    @JvmStatic
    fun getTextPolished(text: String, maxLength: Int, suffix: String): String =
        if (text.length > maxLength) text.take(maxLength) + suffix else text
}
