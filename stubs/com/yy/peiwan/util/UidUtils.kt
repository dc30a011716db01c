// Stand-in for the host's uid helper: a decimal uid string to Long, 0 when it is not one.
package com.yy.peiwan.util

object UidUtils {
    @JvmStatic
    fun parseUid(uid: String): Long = uid.trim().toLongOrNull() ?: 0L
}
