/*
 * A suspending call that posts one host audio code and value for a round and sub channel, with a
 * nullable reply.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

/**
 * 同屏PK主播音频设置服务
 */
interface AudioSettingService {
    suspend fun updateHostAudioRoundSetting(code: Int, value: Int, roundId: Long, ssid: Long): UpdateHostAudioRoundSettingResponse?
}
