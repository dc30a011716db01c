/*
 * Checks how answers to the PK query feed the panel and the snapshot listeners. An answer is
 * applied at once when the panel is already up. A thrown, null or missing answer adds no view and
 * no snapshot. A snapshot refresh queries again and hands listeners the new stage and result.
 */
package com.yy.mobile.plugin.dreamerpk

import com.yy.core.yyp.smart.YypServer
import com.yy.mobile.plugin.dreamerpkx.R
import com.yy.mobile.plugin.fennero.ui.widget.PkProgress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueryTest {

    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun answerToJoiningIsAppliedAtOnceWhenThePanelIsUp() {
        host.start()
        host.push(host.info(stage = 1, left = 10))
        // 777 differs from the pushed 10, so the assertion shows that the query answer, not the
        // broadcast, set the bar's left score.
        host.answerQuery(host.info(stage = 1, left = 777))
        host.join()
        assertEquals(777L, host.view<PkProgress>(R.id.pk_bar).leftScore)
    }

    @Test
    fun emptyFailedOrMissingAnswerChangesNothing() {
        host.answerQuery(null)
        host.start()
        // Through SmartCaller, a throwing handler fails the call, and a handler returning null
        // never answers, so that call ends only at its timeout.
        YypServer.answer(6588, 101) { throw IllegalStateException("server down") }
        host.join()
        YypServer.answer(6588, 101) { null }
        host.join()
        host.tick(15)
        host.mainEntry("PK_START")
        assertEquals(0, host.container.childCount)
        assertTrue(host.snapshots.isEmpty())
    }

    @Test
    fun refreshSnapshotQueriesAgainAndListenersGetTheNewOne() {
        host.start()
        host.push(host.info(stage = 1, pkMode = 2, left = 5))
        host.answerQuery(host.info(stage = 2, pkMode = 2, left = 50, win = 1))
        host.component.refreshSameScreenPkSnapshot()
        host.idle()
        assertEquals(2, host.snapshots.last()!!.stage)
        assertEquals(1, host.snapshots.last()!!.result!!.resultType)
    }
}
