// Stand-in for the host app's room display types.
package com.duowan.mobile.dispatcher.model

enum class RoomDisplayType {
    NONE,
    PC_SKILL_SAME_SCREEN_PK_VIDEO
}
