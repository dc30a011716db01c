/*
 * Shows a small popup that takes no input, placed against the PK component's view, and plays the
 * same-screen countdown animation in it once. The window dismisses itself when playback finishes
 * or decoding fails. The content view is created once and reused, and each show call places the
 * window again and starts a fresh decode. A seek offset moves playback forward by the elapsed
 * time.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.plugin.dreamerpk.acrosshall.PkResources.PkResourceUrls
import com.yy.mobile.plugin.fennero.ui.utils.SvgaFinishCallback
import com.yy.mobile.ui.utils.DensityUtils
import com.yy.mobile.util.log.LogUtil

import locator.ServiceLocator

import pk.velledor.PkSceneComponent

import java.net.URL

/**
 * 同屏PK开始前的倒计时弹窗，可从动画中途开始播放
 */
class SameScreenCountdownWindow(private val context: Context) : PopupWindow() {

    /**
     * The content must stay an SVGAImageView, because onComplete casts contentView back to that
     * type.
     */
    init {
        contentView = SVGAImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun show() {
        // Starts from the first frame.
        show(0L)
    }

    /**
     * seekOffsetMs: how far into the animation it starts, e.g. 3000 when joining with 5 s left.
     */
    fun show(seekOffsetMs: Long) {
        LogInjectManager.info("Inject_SameScreenCountdownWindow", arrayOf<Any?>("show", seekOffsetMs))
        LogUtil.i(TAG, "show: seekOffsetMs=$seekOffsetMs")
        // Without the PK component or its view there is nothing to anchor to, so show returns
        // before sizing, placing or decoding anything.
        val anchor = ServiceLocator.get(PkSceneComponent::class.java)?.componentView() ?: return
        width = DensityUtils.dpToPx(context, 86f)
        height = DensityUtils.dpToPx(context, 122f)
        // The window is neither touchable nor focusable, so taps reach the room screen beneath and
        // the window does not take input focus.
        isOutsideTouchable = false
        isTouchable = false
        isFocusable = false
        // Centred horizontally, 234 dp below the top of the anchor's window.
        showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(context, 234f))

        // The window is already showing when decoding starts and stays empty until onComplete sets
        // the video.
        SVGAParser.shareParser().decodeFromURL(URL(PkResourceUrls.pkSameScreenCountdownSvga), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                with(contentView as SVGAImageView) {
                    // One loop only, so onFinished comes once and dismisses the window.
                    loops = 1
                    callback = object : SvgaFinishCallback() {
                        override fun onFinished() {
                            dismiss()
                        }
                    }
                    setVideoItem(videoItem)
                    // Converts milliseconds to a frame index, multiplying before dividing so the
                    // result is not cut to whole seconds: at 20 fps, 3000 ms gives 3000 * 20 /
                    // 1000 = 60. The true flag keeps playing from that frame.
                    stepToFrame((seekOffsetMs * videoItem.FPS / 1000).toInt(), true)
                }
            }

            // A failed decode dismisses the window at once, so the empty popup is not left
            // showing.
            override fun onError() {
                LogUtil.i(TAG, "decode error")
                dismiss()
            }
        })
    }

    companion object {
        private const val TAG = "SameScreenCountdownWindow-[同屏pk]"
    }
}
