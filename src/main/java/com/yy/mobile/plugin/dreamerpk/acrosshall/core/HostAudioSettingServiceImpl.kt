/*
 * Sends a host audio round setting update through the suspending
 * RequestExecutor.netSecureWebSuspend and returns its result directly as the nullable response
 * type. Its configuration matches queryAcrossHall apart from uri, resBrotliUri, arguments and
 * response class.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import com.yy.core.yyp.smart.ParamDescriptor
import com.yy.core.yyp.smart.RequestExecutor
import com.yy.core.yyp.smart.RequestConfig

class HostAudioSettingServiceImpl : AudioSettingService {
    override suspend fun updateHostAudioRoundSetting(code: Int, value: Int, roundId: Long, ssid: Long): UpdateHostAudioRoundSettingResponse? {
        return RequestExecutor.netSecureWebSuspend(RequestConfig().apply {
            serviceType = 1
            moduleId = 6588
            uri = 0xe0
            resBrotliUri = 0xe1
            bodyCompress = true
            responseTimeOut = 15 * 1000
            needNotifyOnError = 0
            // five slots, the last one left empty
            basePara = arrayOf<Any?>(code, value, roundId, ssid, null)
            // Paired with basePara index by index, so the trailing null descriptor matches the
            // trailing null argument and both arrays stay five long.
            outPriHead = arrayOf(
                ParamDescriptor(0, "code"),
                ParamDescriptor(0, "value"),
                ParamDescriptor(0, "roundId"),
                ParamDescriptor(0, "ssid"),
                null
            )
            outPriCls = UpdateHostAudioRoundSettingResponse::class.java
        })
    }
}
