/*
 * Checks how the plug-in reacts to room events: toast broadcasts, leaving or switching sub
 * channel, and the chat emotion panel. While that panel is open, the PK container is hidden and
 * the host's top margin is 0.
 */
package com.yy.mobile.plugin.dreamerpk

import android.view.View
import channelevents.DreamerChangeSubChannelBeforeEvent
import chatevents.ChannelChatEmotionStateEvent
import com.yy.core.yyp.smart.YypServer
import com.yy.mobile.EventManager
import com.yy.mobile.plugin.fennero.ui.api.ChannelLayoutController
import leaveevents.DreamerLeaveCurrentChannelEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChannelEventsTest {

    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun toastBroadcastOfTypeTwoIsShownAndOthersAreNot() {
        host.start()
        // Only a toast broadcast of type 2 is shown; type 1 leaves no toast at all.
        YypServer.push(6588, 3333, """{"type":1,"msg":"hidden"}""")
        assertNull(ShadowToast.getTextOfLatestToast())
        YypServer.push(6588, 3333, """{"type":2,"msg":"shown"}""")
        assertEquals("shown", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingOrSwitchingSubChannelRemovesThePanelAndClearsScores() {
        host.start()
        // Both events must tear the PK down the same way, so one loop runs the same checks for
        // each.
        for (event in listOf(DreamerLeaveCurrentChannelEvent(), DreamerChangeSubChannelBeforeEvent())) {
            val info = host.info(stage = 1, pkMode = 2)
            // One guest score for uid 502 makes the score list size 1 before the event.
            host.player(info, 0)["guestScore"] = listOf(mapOf("uid" to 502, "score" to 40, "svgaId" to 0))
            host.push(info)
            assertEquals(1, host.component.getSameScreenPkUserScore(false).size)

            EventManager.getDefault().post(event)
            // Removal gets a second of main-looper time before the checks.
            host.idle(1000)
            assertEquals(0, host.container.childCount)
            assertTrue(host.component.getSameScreenPkUserScore(false).isEmpty())
            assertNull(host.snapshots.last())
        }
    }

    @Test
    fun chatEmotionPanelHidesThePanelAndItsMarginUntilItCloses() {
        host.start()
        host.push(host.info(stage = 1))
        EventManager.getDefault().post(ChannelChatEmotionStateEvent(true))
        assertEquals(View.INVISIBLE, host.container.visibility)
        assertEquals(0, ChannelLayoutController.currentTopMargin)

        EventManager.getDefault().post(ChannelChatEmotionStateEvent(false))
        assertEquals(View.VISIBLE, host.container.visibility)
        val density = host.activity.resources.displayMetrics.density
        // Closing the emotion panel restores a 50 dp top margin converted with the screen density,
        // e.g. 100 px at density 2.
        assertEquals((50 * density).toInt(), ChannelLayoutController.currentTopMargin)
    }
}
