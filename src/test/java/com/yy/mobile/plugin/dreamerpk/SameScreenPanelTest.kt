/*
 * Drives the same-screen PK panel through its prepare, running and result stages with pushed
 * broadcasts and reads the views each stage sets. These are the countdown text and icon, the
 * top-three avatars and borders, the win and loss labels and the bar backgrounds. A last test
 * posts room display changes and counts the container's children.
 */
package com.yy.mobile.plugin.dreamerpk

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.duowan.mobile.dispatcher.model.RoomDisplayConfig
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.mobile.EventManager
import com.yy.mobile.plugin.dreamerpkx.R
import com.yy.mobile.plugin.fennero.ui.widget.PkProgress
import event.RoomDisplayChangedEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SameScreenPanelTest {

    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun showsTopThreeCountdownBarAndResult() {
        host.start()
        val info = host.info(stage = 0, pkMode = 2, countTime = 5)
        // Player 0 gets only one boss rank, so one top-three slot is filled and the others stay
        // empty.
        host.player(info, 0)["bossRank"] = listOf(mapOf("uid" to "601", "avatar" to "file:///none.png", "amount" to "5"))
        host.push(info)
        host.tick()
        // In stage 0 the countdown shows plain seconds, so a countTime of 5 gives "5s".
        assertEquals("5s", host.text(R.id.same_screen_count_down))
        assertEquals(R.drawable.ic_same_screen_pk_prepare, resId(host.view(R.id.same_screen_countdown_icon)))
        val rankOne = avatar(R.id.same_screen_left_top3, 2)
        // The filled rank-one slot is the last child (index 2) on the left and shows at full
        // alpha, while an empty slot shows at 0.6.
        assertEquals(listOf(1f, 0.6f), listOf(rankOne.alpha, avatar(R.id.same_screen_left_top3, 1).alpha))

        host.push(host.info(stage = 1, pkMode = 2, countTime = 75))
        host.tick()
        // In stage 1 the time shows as minutes and seconds, so 75 s gives "01:15".
        assertEquals("01:15", host.text(R.id.same_screen_count_down))
        assertEquals(R.drawable.ic_same_screen_pk_ing, resId(host.view(R.id.same_screen_countdown_icon)))

        host.push(host.info(stage = 2, pkMode = 2, countTime = 5, win = 1))
        host.tick()
        // With win 1, the left side is labelled as the winner ("胜利") and the right as the loser
        // ("失败").
        assertEquals("胜利", host.text(R.id.same_screen_left_result))
        assertEquals("失败", host.text(R.id.same_screen_right_result))
        val bar = host.view<PkProgress>(R.id.same_screen_pk_bar)
        assertEquals(R.drawable.ic_pk_progress_left_normal_bg, bar.leftBarRes)
        assertEquals(R.drawable.ic_pk_progress_right_end_bg, bar.rightBarRes)
    }

    @Test
    fun topThreeRunRightToLeftOnTheLeftSide() {
        host.start()
        host.push(host.info(stage = 1, pkMode = 2))
        // The user_1 border (rank one) is the last child in the left container but the first child
        // in the right one.
        assertEquals(R.drawable.dpk_top_3_user_1, border(R.id.same_screen_left_top3, 2))
        assertEquals(R.drawable.dpk_top_3_user_3, border(R.id.same_screen_left_top3, 0))
        assertEquals(R.drawable.dpk_top_3_user_1, border(R.id.same_screen_right_top3, 0))
    }

    @Test
    fun roomDisplayChangeToAnotherTypeClosesThePanel() {
        host.start()
        host.push(host.info(stage = 1, pkMode = 2))
        val video = RoomDisplayConfig(RoomDisplayType.PC_SKILL_SAME_SCREEN_PK_VIDEO)
        EventManager.getDefault().post(RoomDisplayChangedEvent(null, video))
        host.idle(1000)
        // Switching to the PC same-screen video display keeps the panel, and moving on to NONE
        // removes it.
        assertEquals(1, host.container.childCount)

        EventManager.getDefault().post(RoomDisplayChangedEvent(video, RoomDisplayConfig(RoomDisplayType.NONE)))
        host.idle(1000)
        assertEquals(0, host.container.childCount)
    }

    private fun item(top3: Int, index: Int) = host.view<ViewGroup>(top3).getChildAt(index)

    private fun avatar(top3: Int, index: Int): ImageView = item(top3, index).findViewById(R.id.avatar)

    private fun border(top3: Int, index: Int) = resId(item(top3, index).findViewById(R.id.border))

    /**
     * A drawable does not expose its source, so Robolectric's shadow supplies the resource id it
     * was created from.
     */
    private fun resId(view: ImageView) = shadowOf(view.drawable).createdFromResId
}
