/*
 * Checks which PK broadcasts the plug-in accepts. Broadcasts for another sub channel, or sent
 * before a room is known, are dropped, and older timestamps are ignored unless they end the PK.
 * Repeated stages 0 and 2 apply once, and a stage outside 0 to 2 ends the PK.
 */
package com.yy.mobile.plugin.dreamerpk

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BroadcastRulesTest {

    /**
     * A var, so the second case can swap in a host whose room ids are zero.
     */
    private var host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun broadcastsForAnotherRoomOrBeforeJoiningAreDropped() {
        host.start()
        val other = host.info(stage = 1)
        // ssid 9999 does not match the room's 2001.
        host.player(other, 0)["ssid"] = "9999"
        host.push(other)
        assertEquals(0, host.container.childCount)
        host.end()

        // A host whose room reports sid 0 and ssid 0.
        host = PkHost(sid = 0, ssid = 0)
        host.start()
        host.push(host.info(stage = 1))
        assertEquals(0, host.container.childCount)
    }

    @Test
    fun olderBroadcastIsDroppedButItsStage99StillEndsThePk() {
        host.start()
        // Built first, so its timestamp is lower than the next broadcast's, since every info call
        // takes the next clock value.
        val older = host.info(stage = 1, left = 1)
        host.push(host.info(stage = 1, pkMode = 2, left = 2))
        host.push(older)
        assertEquals(1, host.snapshots.size)

        older["stage"] = 99
        host.push(older)
        host.idle(1000)
        assertEquals(0, host.container.childCount)
        assertNull(host.snapshots.last())
    }

    @Test
    fun repeatedStartAndEndStagesApplyOnceAndInPlayUpdatesEveryTime() {
        host.start()
        // Six pushes give four snapshots: each stage 1 push updates, while the second 0 and the
        // second 2 do not.
        for (stage in listOf(0, 0, 1, 1, 2, 2)) host.push(host.info(stage = stage, pkMode = 2))
        assertEquals(listOf(0, 1, 1, 2), host.snapshots.map { it!!.stage })
    }

    @Test
    fun stageOutsideZeroToTwoEndsThePk() {
        host.start()
        host.push(host.info(stage = 1))
        host.push(host.info(stage = 3))
        host.idle(1000)
        assertEquals(0, host.container.childCount)
        assertNull(host.snapshots.last())
    }
}
