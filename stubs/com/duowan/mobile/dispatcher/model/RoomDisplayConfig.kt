// Stand-in for the host app's room display config, holding its display type.
package com.duowan.mobile.dispatcher.model

data class RoomDisplayConfig(val displayType: RoomDisplayType)
