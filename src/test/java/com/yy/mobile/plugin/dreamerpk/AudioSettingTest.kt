/*
 * Checks the host audio call end to end: the server fake records each request's arguments and
 * answers, and the logged response shows the parsed reply.
 */
package com.yy.mobile.plugin.dreamerpk

import com.yy.core.yyp.smart.YypServer
import com.yy.mobile.plugin.fennero.core.pk.PkHostAudioSetting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AudioSettingTest {

    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun hostAudioSettingGoesToTheServerWithRoundAndSubChannelAndTheAnswerIsRead() {
        val requests = mutableListOf<Map<String, Any?>>()
        // Records each request's arguments and answers with result 0 and msg done.
        YypServer.answer(6588, 0xe0) { args -> requests += args; """{"result":0,"msg":"done"}""" }
        host.start()
        host.push(host.info(stage = 1, pkMode = 2))
        // Code 3 and value 1 come from PkHostAudioSetting; round 77 comes from the pushed
        // broadcast's roundId, and ssid 2001 from the room.
        host.component.updateSameScreenPkHostAudioSetting(1002, 502, 1, 0, PkHostAudioSetting(3, 1))
        host.idle()

        assertEquals(listOf(mapOf<String, Any?>("code" to 3, "value" to 1, "roundId" to 77L, "ssid" to 2001L)), requests)
        // The response is read from the game manager's log tag, so renaming that tag breaks this
        // check.
        val log = ShadowLog.getLogsForTag("AcrossHallGameManager-[跨厅pk]").last().msg
        assertTrue(log, log.contains("response=UpdateHostAudioRoundSettingResponse(result=0, msg=done)"))
    }
}
