/*
 * Checks what PluginEntryPoint's initialize and mainEntry do: the component it serves, the
 * SmartFlyper mapping, the room query sent on join, and config loading. It also checks that the
 * panel class follows pkMode, that a query answer is applied at PK_START, and that only PK_START
 * and PK_END change anything.
 */
package com.yy.mobile.plugin.dreamerpk

import app.pk.acrosshall.AcrossHallService
import app.pk.acrosshall.QueryApiImpl
import app.pk.core.PkGameCoreImpl
import com.example.configcenter.ConfigServer
import com.example.configcenter.Publess
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.YypServer
import com.yy.mobile.plugin.dreamerpk.acrosshall.AcrossHallGameView
import com.yy.mobile.plugin.dreamerpk.acrosshall.SameScreenPkGameView
import com.yy.mobile.plugin.dreamerpk.acrosshall.config.PkSvgaConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PluginEntryPointTest {

    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun broadcastForThisRoomShowsThePanelOfItsMode() {
        host.start()
        // pkMode 1 gives AcrossHallGameView; the next push, with pkMode 2, puts a
        // SameScreenPkGameView in the same slot.
        host.push(host.info(stage = 1, pkMode = 1))
        assertTrue(host.container.getChildAt(0) is AcrossHallGameView)

        host.push(host.info(stage = 1, pkMode = 2))
        assertTrue(host.container.getChildAt(0) is SameScreenPkGameView)
    }

    @Test
    fun initializeServesTheComponentRegistersTheApiBindsEventsAndLoadsConfig() {
        // The config value is written as the string 4 and read back as the Int config field.
        ConfigServer.put("dreamer", "pk_svga_config", "pk_svga_config", "4")
        val queries = mutableListOf<Map<String, Any?>>()
        // The handler returns null, so this test only records the room query arguments.
        YypServer.answer(6588, 101) { args -> queries += args; null }
        host.initialize()

        assertEquals(4, Publess.of(PkSvgaConfig::class.java).getData().config)
        assertTrue(host.component is PkGameCoreImpl)
        assertTrue(SmartFlyper.instance.create(AcrossHallService::class.java) is QueryApiImpl)
        // Joining sends exactly one query, with the room's sid and ssid as Long.
        host.join()
        assertEquals(listOf(mapOf<String, Any?>("sid" to 1001L, "ssid" to 2001L)), queries)
    }

    @Test
    fun pkStartAppliesTheKeptQueryAndSubscribesAndPkEndRemovesThePanel() {
        // The query answer is registered before join, so the panel comes from it at PK_START
        // without any push.
        host.start(query = host.info(stage = 1, left = 30))
        assertTrue(host.container.getChildAt(0) is AcrossHallGameView)

        // The subscriptions made at PK_START let both the toast and the PK broadcast through.
        YypServer.push(6588, 3333, """{"type":2,"msg":"hello"}""")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        host.push(host.info(stage = 1, pkMode = 2))
        assertTrue(host.container.getChildAt(0) is SameScreenPkGameView)

        host.mainEntry("PK_END")
        host.idle(1000)
        assertEquals(0, host.container.childCount)
        assertNull(host.snapshots.last())
        // After PK_END, broadcasts no longer create a panel.
        host.push(host.info(stage = 1))
        assertEquals(0, host.container.childCount)
    }

    @Test
    fun intentWithoutOrWithAnotherActionChangesNothing() {
        host.initialize()
        host.join()
        // A null action and an unknown action neither start nor end the PK: before PK_START the
        // broadcast is dropped, and after it the same panel stays.
        host.mainEntry(null)
        host.mainEntry("PK_PAUSE")
        host.push(host.info(stage = 1))
        assertEquals(0, host.container.childCount)

        host.mainEntry("PK_START")
        host.push(host.info(stage = 1))
        val panel = host.container.getChildAt(0)
        host.mainEntry(null)
        host.mainEntry("PK_PAUSE")
        host.idle(1000)
        assertSame(panel, host.container.getChildAt(0))
    }
}
