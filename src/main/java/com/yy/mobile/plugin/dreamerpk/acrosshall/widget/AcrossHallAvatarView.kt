/*
 * Builds a ranked avatar widget: it inflates a layout into itself, reads a side and a rank from
 * XML attributes, and styles the frame and rank badge once during construction. The rank picks a
 * stroke color and a badge icon, and a right side moves the badge to the parent's end and mirrors
 * it. Callers later pass an image URL and a count through setData, and the avatar image is clipped
 * to an oval.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.noober.background.drawable.DrawableCreator
import com.yy.common.Image.ImageManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.dreamerpkx.R
import com.yy.peiwan.util.PsuUtils

class AcrossHallAvatarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var avatar: ImageView? = null
    var avatarBg: View? = null
    var psu: TextView? = null

    var iv_number: ImageView? = null


    init {
        val baseView = LayoutInflater.from(context).inflate(R.layout.dpk_avatar_view, this, true) as ConstraintLayout
        iv_number = baseView.findViewById(R.id.iv_number)
        avatar = baseView.findViewById(R.id.dpk_anchor)
        avatarBg = baseView.findViewById(R.id.dpk_anchor_bg)
        psu = baseView.findViewById(R.id.dpk_psu)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.dpk_avatar_view)
        // Attribute indices within R.styleable.dpk_avatar_view: 1 is the number, 0 is the side
        val number = ta.getInteger(1, 1)
        // If the attributes are absent, the rank is 1 and the side is null, which isLeft treats as
        // left.
        val leftOrRight = ta.getString(0)
        ta.recycle()

        setDefault(leftOrRight)
        setNumber(baseView, number, leftOrRight)
        // The oval outline only clips the image because clipToOutline is also set on the next
        // line.
        avatar?.outlineProvider = OvalOutlineProvider()
        avatar?.clipToOutline = true
    }

    /**
     * Only the exact string "right" yields false; null, "left" and any other value count as left.
     */
    private fun isLeft(leftOrRight: String?) = leftOrRight == "left" || leftOrRight != "right"

    private fun setNumber(parent: ConstraintLayout, number: Int, leftOrRight: String?) {
        // Ranks other than 1, 2 or 3 match no branch, so the frame gets no stroke and the badge
        // keeps whatever the layout set.
        when (number) {
            1 -> {
                setupNumberViews(R.color.avater_color_no1, R.drawable.icon_across_hall_no1, parent, isLeft(leftOrRight))
            }
            2 -> {
                setupNumberViews(R.color.avater_color_no2, R.drawable.icon_across_hall_no2, parent, isLeft(leftOrRight))
            }
            3 -> {
                setupNumberViews(R.color.avater_color_no3, R.drawable.icon_across_hall_no3, parent, isLeft(leftOrRight))
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun setupNumberViews(strokeColorRes: Int, acrossHallRes: Int, parent: ConstraintLayout, isLeft: Boolean) {
        avatarBg?.let {
            // Draws a 1dp stroke with 20dp corners; at density 3 that is a 3px stroke and a 60px
            // radius. Density comes from the app context's resources, or from the system resources
            // if there are none.
            it.background = DrawableCreator.Builder()
                    .setStrokeColor(context.resources.getColor(strokeColorRes))
                    .setStrokeWidth(1f * (BasicConfig.getInstance()?.appContext?.resources
                            ?: Resources.getSystem()).displayMetrics.density)
                    .setCornersRadius(20f * (BasicConfig.getInstance()?.appContext?.resources
                            ?: Resources.getSystem()).displayMetrics.density)
                    .build()
        }

        iv_number?.setImageResource(acrossHallRes)

        if (!isLeft) {
            val numberView = iv_number
            val constraintSet = ConstraintSet()
            // The set is copied from the parent's current constraints, so applyTo below changes
            // only the edges edited here.
            constraintSet.clone(parent)
            numberView?.let {
                constraintSet.connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                // The start edge is cleared so the badge is held only at the end and does not
                // stretch between both sides.
                constraintSet.clear(it.id, ConstraintSet.START)
                constraintSet.setMargin(it.id, ConstraintSet.START, 0)
                // A 3dp end margin, which is 9px at density 3 after truncation to Int.
                constraintSet.setMargin(it.id, ConstraintSet.END, (3f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt())
                constraintSet.applyTo(parent)
                // Flips the badge horizontally so the right-side icon is a mirror of the left one.
                it.rotationY = 180f
            }
        }
    }

    private fun setDefault(leftOrRight: String?) {
        avatar?.setImageResource(R.drawable.icon_across_hall_empty_avatar)
    }

    fun setData(url: String, psuCount: Long) {
        psu?.text = PsuUtils.formatPsu(psuCount.toInt())
        // An empty URL skips loading and leaves the placeholder set in init.
        avatar?.takeIf { url.isNotEmpty() }?.run {
            ImageManager.instance().loadImage(url, this, -1, -1, true, null, false)
        }
    }


    private class OvalOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Uses the measured size, so the oval fits the view once it is measured; an equal
            // width and height give a circle.
            outline.setOval(0, 0, view.measuredWidth, view.measuredHeight)
        }
    }
}
