// Stand-in for the host's number helper: a decimal string to Long, 0 when it is not one.
package com.yy.mobile.util

object NumberUtil {
    @JvmStatic
    fun toLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L
}
