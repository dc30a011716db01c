// Stand-in for the host's PK progress bar: a plain View that keeps what it is told (scores and
// the left side's share, hint, status, bar drawables) and draws the two shares as bars.
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

class PkProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var leftScore = 0L
        private set
    var rightScore = 0L
        private set
    /** The left side's share in percent; 50 when both are 0. */
    var progress = 50
        private set
    var hintRes = 0
        private set
    var hintUrl: String? = null
        private set
    var statusUrl: String? = null
        private set
    var statusRes = 0
        private set
    var leftBarRes = 0
        private set
    var rightBarRes = 0
        private set
    var active = false
        private set
    var frozen = false
        private set
    private var typeface: Typeface? = null
    private var limitWidth = 0
    private var hintWidth = 0
    private var hintHeight = 0
    private var leftBarWidth = 0
    private var rightBarWidth = 0

    fun setScores(left: Long, right: Long, animate: Boolean) {
        leftScore = left
        rightScore = right
        progress = if (left + right <= 0) 50 else (left * 100 / (left + right)).toInt()
        invalidate()
    }

    fun setProgressValue(value: Int) {
        progress = value
        invalidate()
    }

    fun setHintRes(res: Int) {
        hintRes = res
    }

    fun setHintImageUrl(url: String) {
        hintUrl = url
    }

    fun setHintImage(url: String, loop: Boolean, loops: Int, placeholderRes: Int) {
        hintUrl = url
        hintRes = placeholderRes
    }

    fun showStatus(url: String, loop: Boolean, loops: Int, placeholderRes: Int) {
        statusUrl = url
        statusRes = placeholderRes
    }

    fun setBarDrawables(leftRes: Int, rightRes: Int) {
        leftBarRes = leftRes
        rightBarRes = rightRes
        invalidate()
    }

    fun setLimitWidth(width: Int) {
        limitWidth = width
    }

    fun setTypeFace(typeface: Typeface) {
        this.typeface = typeface
    }

    fun setSize(width: Int, height: Int) {
        hintWidth = width
        hintHeight = height
    }

    fun setBarWidth(left: Int, right: Int) {
        leftBarWidth = left
        rightBarWidth = right
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setFrozen(frozen: Boolean) {
        this.frozen = frozen
    }

    /** Clears the status shown on the bar. */
    fun reset() {
        statusUrl = null
        statusRes = 0
        active = false
    }

    /** Back to the plain in-play state. */
    fun resetState() {
        reset()
        frozen = false
    }

    override fun onDraw(canvas: Canvas) {
        val split = width * progress / 100
        if (leftBarRes != 0) ContextCompat.getDrawable(context, leftBarRes)?.apply { setBounds(0, 0, split, height); draw(canvas) }
        if (rightBarRes != 0) ContextCompat.getDrawable(context, rightBarRes)?.apply { setBounds(split, 0, width, height); draw(canvas) }
    }
}
