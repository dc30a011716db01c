// Stand-in for the host's nick helper: the user's cached nick, else the nick extension.
package com.yy.peiwan.util

object MultiFlavorNickUtils {
    @JvmStatic
    fun getNickExtWithUid(uid: String, nickExt: String, nick: String?): String =
        if (nick.isNullOrEmpty()) nickExt else nick
}
