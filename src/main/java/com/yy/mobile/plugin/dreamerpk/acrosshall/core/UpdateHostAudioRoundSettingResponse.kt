/*
 * Reply to a round audio setting update; result defaults to -1.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import androidx.annotation.Keep

@Keep
data class UpdateHostAudioRoundSettingResponse(
    val result: Int = -1,
    val msg: String = ""
)
