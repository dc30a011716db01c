// Stand-in for the host app's seat user.
package com.yy.mobile.plugin.fennero.core.zensatra.entity

data class SeatUser(
    val uid: Long,
    val nick: String,
    val nickExt: String,
    val avatar: String,
    val contribution: Long,
    val channelCharm: Long,
    val interactionValue: Long,
    val avatarBorder: String
)
