/*
 * Checks that the PK result window writes the guest ranks into the SVGA animation's dynamic text
 * keys, ordered by amount, and puts the result mask colour behind its content.
 */
package com.yy.mobile.plugin.dreamerpk

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.GuestRank
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.PKResultWindow
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import com.yy.mobile.plugin.dreamerpkx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultWindowTest {

    private val host = PkHost()

    @After
    fun tearDown() = host.end()

    @Test
    fun resultWindowPutsTheLargestAmountInTheMiddleByNumber() {
        host.start()
        host.push(host.info(stage = 1))
        // The amounts are strings. Compared as text, "9" would beat "10", so only a numeric order
        // puts the 10 entry in the middle key, key5.
        val ranks = listOf(rank("9", "九号"), rank("10", "十号"), rank("3", "三号"))
        val window = PKResultWindow(host.activity)
        window.show(1, ranks)
        // Drains the main looper before the drawable is read, since the stub SVGAParser delivers
        // its parsed animation only through a posted task.
        host.idle()

        val animation = (window.contentView as FrameLayout).getChildAt(0) as SVGAImageView
        val texts = (animation.drawable as SVGADrawable).dynamicItem.dynamicText
        // keys 4/5/6 hold ranks 1/0/2 (the top guest in the middle), 7/8/9 their amounts
        assertEquals(listOf("九号", "十号", "三号"), listOf(texts["key4"], texts["key5"], texts["key6"]))
        assertEquals(listOf("9", "10", "3"), listOf(texts["key7"], texts["key8"], texts["key9"]))
        assertEquals(host.activity.getColor(R.color.dpk_result_mask), (window.contentView.background as ColorDrawable).color)
    }

    /**
     * Only the amount and the nick vary between ranks.
     */
    private fun rank(amount: String, nick: String) = GuestRank(amount, "", nick, "", "0")
}
