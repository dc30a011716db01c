/*
 * Shows a small popup that cannot be touched or focused, plays a countdown SVGA animation fetched
 * from a URL, and then closes itself. The constructor makes a full-size SVGAImageView the content.
 * show() places the window over the scene component's view and then starts the download and
 * decode. The parse callback either plays the animation with a finish callback that dismisses, or
 * dismisses at once on error.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow

import com.yy.mobile.plugin.dreamerpk.acrosshall.PkResources.PkResourceUrls

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.plugin.fennero.ui.utils.SvgaFinishCallback
import com.yy.mobile.ui.utils.DensityUtils
import com.yy.mobile.util.log.LogUtil

import locator.ServiceLocator

import pk.velledor.PkSceneComponent

import java.net.URL

class CountdownWindow(private val context: Context) : PopupWindow() {

    init {
        // The image view fills the popup, so the animation is drawn at the window size that show()
        // sets.
        contentView = SVGAImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun show() {
        LogInjectManager.info("Inject_CountdownWindow", arrayOf<Any?>("show"))
        LogUtil.i(TAG, "show")
        // With no scene component or no view to anchor to, nothing is shown and no download
        // starts.
        val anchor = ServiceLocator.get(PkSceneComponent::class.java)?.componentView() ?: return
        width = DensityUtils.dpToPx(context, 86f)
        height = DensityUtils.dpToPx(context, 122f)
        // The popup is neither touchable nor focusable, so touches go to whatever lies beneath it.
        isOutsideTouchable = false
        isTouchable = false
        isFocusable = false
        // The window is shown before decoding starts, so it sits on screen empty until the
        // animation arrives.
        showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(context,  234f))

        val parser = SVGAParser.shareParser()
        val task = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                LogInjectManager.info("Inject_CountdownWindow\$show\$callback\$1", arrayOf<Any?>("onComplete", videoItem))
                with(contentView as SVGAImageView) {
                    // Plays once. onFinished then dismisses the window.
                    loops = 1
                    callback = object : SvgaFinishCallback() {
                        override fun onFinished() {
                            LogInjectManager.info("Inject_CountdownWindow\$show\$callback\$1\$onComplete\$1", arrayOf<Any?>("onFinished"))
                            dismiss()
                        }
                    }
                    setVideoItem(videoItem)
                    startAnimation()
                }
            }

            // A failed download or decode closes the empty window instead of leaving it on screen.
            override fun onError() {
                LogInjectManager.info("Inject_CountdownWindow\$show\$callback\$1", arrayOf<Any?>("onError"))
                dismiss()
            }
        }
        parser.decodeFromURL(URL(PkResourceUrls.pkCountdownSvga), task)
    }

    companion object {
        private const val TAG = "CountdownWindow-[\u8de8\u5385pk]"
    }

}
