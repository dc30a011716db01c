/*
 * Builds a bottom-aligned horizontal row of three avatar slots for the top three users, each with
 * a ranked border and a circular avatar. The init block reads reverseOrder from the layout
 * attributes and inflates one holder per rank into holders, which stays in rank order. It then
 * adds their views either as rank 1 to 3 from left to right or mirrored. The public setters
 * address holders by rank index 0 to 2 whatever the display order, so callers need not know about
 * the mirroring. Each holder sizes its images by rank and shows a dimmed seat placeholder until it
 * gets a URL.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.Image.ImageManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.dreamerpkx.R

/**
 * 该控件分左右：false显示为从左到右，true则显示为从右到左
 */
class SameScreenTop3UserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
            LinearLayout(context, attrs, defStyle) {


    /**
     * Read once from the styled attributes, defaulting to false; it only decides the add order and
     * the margin side in init.
     */
    private val reverseOrder: Boolean
    /**
     * Index 0 is rank 1. Both setters index into this list, never into the display order.
     */
    private val holders: List<TopUserHolder>

    init {
        // bottom
        gravity = Gravity.BOTTOM
        orientation = HORIZONTAL

        // 解析布局属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SameScreenTop3UserView, defStyle, 0)
        reverseOrder = ta.getBoolean(R.styleable.SameScreenTop3UserView_reverseOrder, false)

        ta.recycle()

        val top3Views = ArrayList<TopUserHolder>(10)

        // loading views
        for (index in 0 until NUM_VIEWS) {
            val topRank = index + 1
            val viewInfo = inflateTopView(topRank)

            top3Views += viewInfo
        }

        holders = top3Views

        // 加入到视图中
        val displayOrder = if (reverseOrder) top3Views.reversed() else top3Views
        displayOrder.forEach {
            val childView = it.getItemView()
            val params = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            val res = BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()
            val density = res.displayMetrics.density

            // The margin switches side along with the order, so the mirrored row is an exact
            // mirror image. At density 2.75 the gap is (4 × 2.75).toInt() = 11 px.
            if (reverseOrder) {
                params.rightMargin = (4f * density).toInt()
            } else {
                params.leftMargin = (4f * density).toInt()
            }

            // These WRAP_CONTENT params replace the layout params that inflate produced from the
            // item layout's root.
            addView(childView, params)
        }


    }


    private fun inflateTopView(topRank: Int): TopUserHolder {
        LogInjectManager.info("Inject_SameScreenTop3UserView", arrayOf<Any?>("inflateTopView", topRank))
        // The view is inflated against this layout but not attached, so init decides where it goes
        // and with which params.
        val childView = LayoutInflater.from(context).inflate(R.layout.dpk_top_3_user, this, false)
        return TopUserHolder(childView, topRank)
    }

    /**
     * 点击事件
     */
    fun setOnItemClickListener(index: Int, listener: OnClickListener?) {
        LogInjectManager.info("Inject_SameScreenTop3UserView", arrayOf<Any?>("setOnItemClickListener", index, listener))
        // index is the rank index, not the display position. An out-of-range index is ignored, and
        // a null listener clears the click handler.
        holders.getOrNull(index)?.getItemView()?.setOnClickListener(listener)
    }

    /**
     * Each holder takes the entry at its own index. A null list, a shorter list, or a null or
     * empty entry leaves the placeholder in that slot, and entries past the third are ignored.
     */
    fun setUrls(avatars: List<String?>?) {
        LogInjectManager.info("Inject_SameScreenTop3UserView", arrayOf<Any?>("setUrls", avatars))
        holders.forEachIndexed { index, topUserHolder ->
            topUserHolder.setAvatar(index, avatars?.getOrNull(index))
        }
    }

    private class TopUserHolder(private val itemView: View, private val rank: Int) {

        private val avatar: ImageView = itemView.findViewById(R.id.avatar)

        private val border: ImageView = itemView.findViewById(R.id.border)

        init {
            val res = BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()
            val density = res.displayMetrics.density

            // assign image size
            when (rank) {
                1 -> {
                    border.layoutParams?.apply {
                        this.width = (22f * density).toInt()
                        this.height = (26f * density).toInt()
                        // Assigning the params back makes the view apply the new size. If the
                        // inflated view had no params, the sizing is skipped.
                        border.layoutParams = this
                    }
                    border.setImageResource(R.drawable.dpk_top_3_user_1)

                    avatar.layoutParams?.apply {
                        this.width = (20f * density).toInt()
                        this.height = (20f * density).toInt()
                        avatar.layoutParams = this
                    }

                }
                2 -> {
                    border.layoutParams?.apply {
                        this.width = (21f * density).toInt()
                        this.height = (24f * density).toInt()
                        border.layoutParams = this
                    }
                    border.setImageResource(R.drawable.dpk_top_3_user_2)

                    avatar.layoutParams?.apply {
                        this.width = (18f * density).toInt()
                        this.height = (18f * density).toInt()
                        avatar.layoutParams = this
                    }
                }
                3 -> {
                    border.layoutParams?.apply {
                        this.width = (19f * density).toInt()
                        this.height = (22f * density).toInt()
                        border.layoutParams = this
                    }
                    border.setImageResource(R.drawable.dpk_top_3_user_3)

                    avatar.layoutParams?.apply {
                        this.width = (16f * density).toInt()
                        this.height = (16f * density).toInt()
                        avatar.layoutParams = this
                    }
                }
                else -> {
                    /* no op*/
                }
            }

            // avatar outline
            avatar.outlineProvider = object: ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    LogInjectManager.info("Inject_SameScreenTop3UserView\$TopUserHolder\$13", arrayOf<Any?>("getOutline", view, outline))
                    // The oval uses the measured size, so it follows the avatar's real bounds.
                    // Together with clipToOutline, this draws the avatar as a circle.
                    val measuredWidth = view.measuredWidth
                    val measuredHeight = view.measuredHeight

                    outline.setOval(0, 0, measuredWidth, measuredHeight)
                }

            }
            avatar.clipToOutline = true

            // default image, indexed from 0 like setUrls
            setAvatar(rank - 1, null)
        }

        fun getItemView(): View {
            LogInjectManager.info("Inject_SameScreenTop3UserView\$TopUserHolder", arrayOf<Any?>("getItemView"))
            return itemView
        }

        fun setAvatar(index: Int, imgUrl: String?) {
            LogInjectManager.info("Inject_SameScreenTop3UserView\$TopUserHolder", arrayOf<Any?>("setAvatar", index, imgUrl))
            // With no URL, the slot gets its rank's seat background, the image is cleared and
            // alpha drops to 0.6 so the slot looks vacant. An index outside 0..2 leaves the
            // background unchanged.
            if (imgUrl.isNullOrEmpty()) {
                when (index) {
                    0 -> avatar.setBackgroundResource(R.drawable.dpk_top_1_seat_bg)
                    1 -> avatar.setBackgroundResource(R.drawable.dpk_top_2_seat_bg)
                    2 -> avatar.setBackgroundResource(R.drawable.dpk_top_3_seat_bg)
                }
                avatar.setImageDrawable(null)

                avatar.alpha = 0.6f
            } else {
                // The background is cleared so the seat placeholder does not show around the
                // loaded image.
                avatar.background = null
                ImageManager.instance().loadImage(imgUrl, avatar, -1, -1, true, null, false)

                avatar.alpha = 1f
            }
        }

    }

    companion object {
        private const val NUM_VIEWS = 3
    }
}
