package com.yy.mobile.plugin.dreamerpk

import com.yy.mobile.plugin.dreamerpk.acrosshall.AcrossHallGameView
import com.yy.mobile.plugin.dreamerpk.acrosshall.SameScreenPkGameView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginEntryPointTest {

    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun broadcastForThisRoomShowsThePanelOfItsMode() {
        host.start()
        host.push(host.info(stage = 1, pkMode = 1))
        assertTrue(host.container.getChildAt(0) is AcrossHallGameView)

        host.push(host.info(stage = 1, pkMode = 2))
        assertTrue(host.container.getChildAt(0) is SameScreenPkGameView)
    }
}
