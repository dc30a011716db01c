// Stand-in for SVGAPlayer (a renderer, not served here): an ImageView whose animation renders
// nothing and ends, after the animation's remaining time, with the callback's onFinished.
package com.opensource.svgaplayer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    var loops = 0
    var callback: SVGACallback? = null
    private val finish = Runnable { callback?.onFinished() }

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setImageDrawable(videoItem?.let { SVGADrawable(it, SVGADynamicEntity()) })
    }

    fun startAnimation() {
        stepToFrame(0, true)
    }

    fun stepToFrame(frame: Int, andPlay: Boolean) {
        removeCallbacks(finish)
        val item = (drawable as? SVGADrawable)?.videoItem ?: return
        if (andPlay) postDelayed(finish, maxOf(0, item.frames - frame) * 1000L / item.FPS)
    }

}
