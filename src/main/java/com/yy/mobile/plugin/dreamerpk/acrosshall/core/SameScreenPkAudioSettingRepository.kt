/*
 * Sends one round's host audio setting change to AudioSettingService inside the inherited apiCall,
 * labelled "updateHostAudioRoundSetting".
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import com.yy.mobile.repository.YypRepository

class SameScreenPkAudioSettingRepository(
    audioSettingService: AudioSettingService? = null
) : YypRepository<AudioSettingService>(AudioSettingService::class.java, audioSettingService) {

    suspend fun updateRoundSetting(ssid: Long, roundId: Long, settingCode: Int, settingValue: Int) = apiCall("updateHostAudioRoundSetting") {
        // The service takes code, value, round id, then ssid, which is not this method's parameter
        // order.
        getService().updateHostAudioRoundSetting(settingCode, settingValue, roundId, ssid)
    }
}
