/*
 * Drives the across-hall PK panel (pkMode 1) through its stages with PkHost and checks what it
 * shows. This covers the start countdown and its popup; scores, names, slogan and top ranks; the
 * detail view opened by score; the result labels and window; and the removal timers. Time moves
 * only through host.tick and host.idle, so every countdown advances one second at a time under the
 * test's control.
 */
package com.yy.mobile.plugin.dreamerpk

import android.view.View
import com.yy.mobile.plugin.dreamerpk.acrosshall.PkResources
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.AcrossHallAvatarView
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.PKResultWindow
import com.yy.mobile.plugin.dreamerpkx.R
import com.yy.mobile.plugin.fennero.ui.widget.PkProgress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AcrossHallPanelTest {

    /**
     * A fresh host for each test; its constructor resets the Darts, server and config fakes.
     */
    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun stageZeroCountsDownThenSwitchesToThePkingLayout() {
        host.start()
        // A countTime of 4 starts a 4-second start countdown. tick() only runs actions already due
        // without moving the clock, so the label still reads 4.
        host.push(host.info(stage = 0, countTime = 4))
        host.tick()
        assertEquals("4", host.text(R.id.pk_start_count_down))
        // One second into the countdown, the latest popup window is showing.
        host.tick(1)
        assertTrue(latestPopup()?.isShowing == true)
        // Three more seconds bring the countdown from 4 to 0, so the start layout hides and the
        // in-play layout shows.
        host.tick(3)
        assertEquals(View.INVISIBLE, host.view<View>(R.id.pk_start).visibility)
        assertEquals(View.VISIBLE, host.view<View>(R.id.pk_ing).visibility)
    }

    @Test
    fun stageOneShowsScoresNamesSloganAndTopThreeThatOpenCards() {
        host.start()
        // Left 900 against right 1200 puts this room behind, which selects the fail status
        // animation on the bar.
        val info = host.info(stage = 1, left = 900, right = 1200)
        // Gives this room one boss, uid 601, whose string amount 5200 appears as avatar text and
        // whose uid is used for the card.
        host.player(info, 0)["bossRank"] = listOf(mapOf("uid" to "601", "avatar" to "", "amount" to "5200"))
        // crossBizPk is 1 here; with it the left id label is expected to read the family name,
        // 家族1001 for sid 1001.
        info["crossBizPk"] = 1
        host.push(info)
        host.tick()

        val bar = host.view<PkProgress>(R.id.pk_bar)
        assertEquals(listOf(900L, 1200L), listOf(bar.leftScore, bar.rightScore))
        assertEquals(PkResources.PkResourceUrls.pkFailSvga, bar.statusUrl)
        assertEquals("本厅", host.text(R.id.left_channel_name))
        // The rival's name carries the 对手： prefix, while this room's name is shown bare.
        assertEquals("对手：对手厅", host.text(R.id.right_channel_name))
        assertEquals("家族1001", host.text(R.id.left_channel_id))
        assertEquals("加油", host.text(R.id.tv_slogen))
        // The default countTime of 30 seconds renders as 00:30.
        assertEquals("00:30", host.text(R.id.pk_ing_count_down))
        val no1 = host.view<AcrossHallAvatarView>(R.id.left_no1)
        assertEquals("5200", no1.psu!!.text)
        // Tapping the first-ranked avatar asks IChannelUserCardApi for uid 601's card, which
        // PkHost records in shownCards.
        no1.performClick()
        assertEquals(listOf(601L), host.shownCards)
    }

    @Test
    fun detailOpensByItselfAboveOneThousandClosesAfterTenSecondsAndTapsToggleIt() {
        host.start()
        // A score of 1001 is above 1000, so the detail view opens without a tap.
        host.push(host.info(stage = 1, left = 1001))
        val detail = host.view<View>(R.id.pk_detail)
        assertEquals(View.VISIBLE, detail.visibility)
        // After 10 000 ms of main-looper time the detail view closes by itself.
        host.idle(10_000)
        assertEquals(View.INVISIBLE, detail.visibility)

        // Each tap on the countdown toggles the detail view.
        host.view<View>(R.id.dpk_count_down).performClick()
        assertEquals(View.VISIBLE, detail.visibility)
        host.view<View>(R.id.dpk_count_down).performClick()
        assertEquals(View.INVISIBLE, detail.visibility)
    }

    @Test
    fun detailOpensByItselfWhenTheScorePassesOneThousandAfterTheStartCountdown() {
        host.start()
        // tick(1) finishes a 1-second start countdown, so the stage 1 broadcasts arrive after it.
        host.push(host.info(stage = 0, countTime = 1))
        host.tick(1)
        // 500 is not above 1000, so the detail view stays closed; the next push at 1001 crosses
        // the limit and opens it.
        host.push(host.info(stage = 1, left = 500))
        val detail = host.view<View>(R.id.pk_detail)
        assertEquals(View.INVISIBLE, detail.visibility)
        host.push(host.info(stage = 1, left = 1001))
        assertEquals(View.VISIBLE, detail.visibility)
    }

    @Test
    fun stageTwoShowsResultLabelsAndWindowThenRemovesThePanelWhenItsCountdownEnds() {
        host.start()
        host.push(host.info(stage = 1))
        // win 3 gives this room result 3 and the rival 4 - 3 = 1, which the panel labels 失败 and
        // 胜利.
        host.push(host.info(stage = 2, countTime = 2, win = 3))
        host.tick()
        assertEquals("失败", host.text(R.id.tvLeftResult))
        assertEquals("胜利", host.text(R.id.tvRightResult))
        assertEquals("结束", host.text(R.id.pk_ing_count_down))
        assertTrue(latestPopup() is PKResultWindow && latestPopup()!!.isShowing)

        // With countTime 2 the panel is still attached after one second and removed after the
        // second.
        host.tick(1)
        assertEquals(1, host.container.childCount)
        host.tick(1)
        assertEquals(0, host.container.childCount)
    }

    @Test
    fun protectionRemovesThePanelSevenSecondsAfterItsCountdownWithoutUpdates() {
        host.start()
        // With countTime 3 and no further broadcasts, the panel stays through 9 seconds and is
        // removed at 10, that is 3 + 7.
        host.push(host.info(stage = 1, countTime = 3))
        host.tick(9)
        assertEquals(1, host.container.childCount)
        host.tick(1)
        assertEquals(0, host.container.childCount)
    }

    @Test
    fun avatarViewsReadTheirSideAndNumber() {
        host.start()
        host.push(host.info(stage = 1))
        // Left badges keep rotationY 0 and right ones are mirrored to 180; each shows the drawable
        // for its rank.
        val left1 = host.view<AcrossHallAvatarView>(R.id.left_no1).iv_number!!
        val right2 = host.view<AcrossHallAvatarView>(R.id.right_no2).iv_number!!
        assertEquals(0f, left1.rotationY)
        assertEquals(180f, right2.rotationY)
        assertEquals(R.drawable.icon_across_hall_no1, shadowOf(left1.drawable).createdFromResId)
        assertEquals(R.drawable.icon_across_hall_no2, shadowOf(right2.drawable).createdFromResId)
    }

    /**
     * The popup Robolectric recorded last for the application, or null if none was shown.
     */
    private fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
}
