/*
 * Shows a full-screen popup that ignores touches and plays one SVGA result animation (win, draw or
 * lose) over the PK scene, with the top three guests' avatars, nicknames and amounts placed into
 * the animation. show() checks the result type and the scene view, sorts the ranks by amount,
 * opens the popup, then downloads and parses the chosen animation. The parse callback fills one
 * SVGADynamicEntity through setAvatar, setNickName and setAmount before it builds the drawable and
 * starts playback. The popup dismisses itself when playback finishes, when parsing fails, or when
 * the scene view is gone by the time parsing completes.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.TextPaint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.plugin.fennero.ui.utils.SvgaFinishCallback
import com.yy.mobile.plugin.dreamerpk.acrosshall.core.GuestRank
import com.yy.mobile.plugin.dreamerpkx.R
import com.yy.mobile.util.StatusBarUtil
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.util.ColorParser
import com.yy.peiwan.util.MultiFlavorNickUtils
import com.yy.peiwan.util.PsuUtils
import com.yy.peiwan.util.ScreenUtils
import com.yy.peiwan.util.UidUtils
import user.UserInfoService
import locator.ServiceLocator
import pk.velledor.PkSceneComponent
import java.net.URL

/**
 * init builds the view tree once; the popup's size and touch flags are set again on each show()
 * call.
 */
class PKResultWindow constructor(private val context: Context) : PopupWindow() {

    companion object {
        /**
         * show() picks this animation for result type 1; draw is type 2 and lose is type 3.
         */
        private const val winAnimationUrl =
            "https://cdn.example/mobile/skill_card_pk_bar_status_result_win.svga"

        private const val loseAnimationUrl =
            "https://cdn.example/mobile/skill_card_pk_bar_status_result_lose.svga"
        private const val drawAnimationUrl =
            "https://cdn.example/mobile/skill_card_pk_bar_status_result_draw.svga"
    }

    /**
     * Paint for the three nickname slots; being lazy, it is built on the first setNickName call.
     */
    private val namePaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            textSize = 18f
            color = ColorParser.parseColor("#ffffff")
        }
    }

    /**
     * Same as namePaint but with fake bold, used for the three amount slots.
     */
    private val valuePaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            textSize = 18f
            isFakeBoldText = true
            color = ColorParser.parseColor("#ffffff")
        }
    }

    /**
     * Nullable only by its declaration: init assigns it before any other method can run, and it is
     * the only child of the root layout.
     */
    private var animationView: SVGAImageView? = null

    init {
        val rootView = FrameLayout(context)
        rootView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView = rootView

        animationView = SVGAImageView(context)

        val width = ScreenUtils.getScreenWidth(context)

        // The animation area is square, as tall as the screen is wide, and is pushed down by a
        // tenth of the width plus twice the status bar height. For example, a width of 1080 and a
        // status bar of 72 give a top margin of 108 + 144 = 252 px.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            width).apply {
            gravity = Gravity.TOP
            topMargin = (width / 10 + StatusBarUtil.statusBarHeight() * 2)
            bottomMargin = 0
        }

        rootView.addView(animationView, params)
    }

    /**
     * Slots follow rank order: index 1 goes to key7, index 0 to key8 and index 2 to key9, matching
     * the avatar and nickname keys. A missing entry falls back to the string "-1" before it is
     * normalized and formatted. rankType is not read here.
     */
    private fun setAmount(rankType: Int, dynamicItem: SVGADynamicEntity, rankList: List<GuestRank>?) {
        val secondAmount = rankList?.getOrNull(1)?.amount ?: "-1"
        dynamicItem.setDynamicText(PsuUtils.formatPsu(PsuUtils.normalize(secondAmount)), valuePaint, "key7")

        val firstAmount = rankList?.getOrNull(0)?.amount ?: "-1"
        dynamicItem.setDynamicText(PsuUtils.formatPsu(PsuUtils.normalize(firstAmount)), valuePaint, "key8")

        val thirdAmount = rankList?.getOrNull(2)?.amount ?: "-1"
        dynamicItem.setDynamicText(PsuUtils.formatPsu(PsuUtils.normalize(thirdAmount)), valuePaint, "key9")
    }

    /**
     * Picks a default avatar by result type (1 win, 2 draw, 3 lose, otherwise resource 0). Avatars
     * use the same slot order as the amounts: index 1 to key1, index 0 to key2, index 2 to key3,
     * and a missing entry passes a null url.
     */
    private fun setAvatar(rankType: Int, dynamicItem: SVGADynamicEntity, rankList: List<GuestRank>?) {
        val defaultId = when (rankType) {
            1 -> R.drawable.icon_default_avatar_win
            2 -> R.drawable.icon_default_avatar_draw
            3 -> R.drawable.icon_default_avatar_lose
            else -> 0
        }

        val secondAvatar = rankList?.getOrNull(1)?.avatar
        setDynamicImage(secondAvatar, dynamicItem, "key1", defaultId)

        val firstAvatar = rankList?.getOrNull(0)?.avatar
        setDynamicImage(firstAvatar, dynamicItem, "key2", defaultId)

        val thirdAvatar = rankList?.getOrNull(2)?.avatar
        setDynamicImage(thirdAvatar, dynamicItem, "key3", defaultId)
    }

    /**
     * Does nothing once the context's activity is no longer valid. Otherwise it sets the default
     * bitmap at once, so the slot shows something even if the network load fails, and later
     * replaces it with the loaded bitmap. If the default resource cannot be decoded, no default is
     * set.
     */
    private fun setDynamicImage(url: String?, dynamicItem: SVGADynamicEntity, key: String, defaultRes: Int) {
        if (!ImageManager.instance().isActivityValid(context)) {
            return
        }
        // 请求之前，先设置一下默认图
        BitmapFactory.decodeResource(contentView.resources, defaultRes)?.let { bitmap ->
            dynamicItem.setDynamicImage(bitmap, key)
        }

        Glide.with(context)
            .asBitmap()
            .listener(object : RequestListener<Bitmap> {
                // Only logs. Returning false keeps Glide's normal failure handling, and the
                // default bitmap set earlier stays in place.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    LogUtil.info("PKResultWindow-[跨厅pk]", "setDynamicImage failed: $url, $key, $e")
                    return false
                }

                // Returning false lets the bitmap reach the SimpleTarget below.
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
            })
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                // Overwrites the default image under the same key in the shared dynamic entity.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    LogUtil.info("PKResultWindow-[跨厅pk]", "setDynamicImage success: $url, $key")
                    dynamicItem.setDynamicImage(resource, key)
                }
            })
    }

    private fun setNickName(rankType: Int, dynamicItem: SVGADynamicEntity, rankList: List<GuestRank>?) {
        // Uses the extended nickname only when the uid parsed to a positive value and nickExt is
        // not blank, and passes along the cached user's nick, which may be null. In every other
        // case it uses the plain nick.
        val getFlavorNick: (Long, String, String) -> String = { uid, nick, nickExt ->
            if (uid > 0 && nickExt.isNotBlank()) {
                val userInfo: ZyUserInfo? = DartsApi.getDartsNullable(UserInfoService::class.java).getCacheUserInfo(uid)
                MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt, userInfo?.nick)
            } else {
                nick
            }
        }

        // Same slot order as the other setters: index 1 to key4, index 0 to key5, index 2 to key6.
        // A missing rank gets uid 0, the placeholder nick and an empty nickExt, so getFlavorNick
        // returns the placeholder. Each name is passed through getTextPolished with a limit of 5.
        val secondUid = rankList?.getOrNull(1)?.uid?.let { UidUtils.parseUid(it) } ?: 0L
        val secondNickName = rankList?.getOrNull(1)?.nick ?: "虚位以待"
        val secondNickExt = rankList?.getOrNull(1)?.nickExt ?: ""
        dynamicItem.setDynamicText(PsuUtils.getTextPolished(getFlavorNick(secondUid, secondNickName, secondNickExt), 5, ""), namePaint, "key4")

        val firstUid = rankList?.getOrNull(0)?.uid?.let { UidUtils.parseUid(it) } ?: 0L
        val firstNickName = rankList?.getOrNull(0)?.nick ?: "虚位以待"
        val firstNickExt = rankList?.getOrNull(0)?.nickExt ?: ""
        dynamicItem.setDynamicText(PsuUtils.getTextPolished(getFlavorNick(firstUid, firstNickName, firstNickExt), 5, ""), namePaint, "key5")

        val thirdUid = rankList?.getOrNull(2)?.uid?.let { UidUtils.parseUid(it) } ?: 0L
        val thirdNickName = rankList?.getOrNull(2)?.nick ?: "虚位以待"
        val thirdNickExt = rankList?.getOrNull(2)?.nickExt ?: ""
        dynamicItem.setDynamicText(PsuUtils.getTextPolished(getFlavorNick(thirdUid, thirdNickName, thirdNickExt), 5, ""), namePaint, "key6")
    }

    /**
     * A null or 0 result type returns before anything is shown. So does a missing PK scene view,
     * because the popup needs it as its anchor.
     */
    fun show(resultType: Int?, ranks: List<GuestRank>?) {
        LogUtil.info("PKResultWindow-[跨厅pk]", "show: $resultType, ranks: $ranks")
        // Result types: 1 win, 2 draw, 3 lose; 0 means no result
        if (resultType == null || resultType == 0) {
            return
        }
        val pkComponent = ServiceLocator.get(PkSceneComponent::class.java)
        if (pkComponent == null || pkComponent.componentView() == null) {
            return
        }

        // Amounts are strings, and non-numeric ones sort as 0. For example, "30", "abc" and "120"
        // sort as 120, 30, abc, so index 0 holds the highest amount.
        val rankList = ranks?.sortedByDescending { it.amount.toLongOrNull() ?: 0L }

        width = ScreenUtils.getScreenWidth(context)
        height = ScreenUtils.getScreenHeight(context)
        // Touches are not taken and focus is not taken, so input reaches the scene beneath while
        // the animation plays. Clipping is off, so the window is not clipped to the screen bounds.
        isOutsideTouchable = false
        isTouchable = false
        isFocusable = false
        isClippingEnabled = false

        val parentView = ServiceLocator.get(PkSceneComponent::class.java)?.componentView()
        // The popup appears before parsing, so it is on screen but empty until onComplete sets the
        // drawable.
        showAtLocation(parentView, Gravity.TOP or Gravity.START, 0, 0)

        val callback = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Parsing is asynchronous, so the scene view is looked up again in case it went
                // away in the meantime.
                val newParentView = ServiceLocator.get(PkSceneComponent::class.java)?.componentView()
                if (newParentView == null) {
                    dismiss()
                    return
                }

                // The background colour is set only after parsing succeeds.
                contentView.setBackgroundColor(context.resources.getColor(2131099738))
                // The animation plays once, then the finish callback dismisses the popup.
                animationView?.loops = 1
                animationView?.callback = object : SvgaFinishCallback() {
                    override fun onFinished() {
                        dismiss()
                    }
                }

                // All nine slots are filled before the drawable is built from this entity. Avatars
                // that Glide loads later are set into this same entity object.
                val dynamicItem = SVGADynamicEntity()

                setAvatar(resultType, dynamicItem, rankList)
                setNickName(resultType, dynamicItem, rankList)
                setAmount(resultType, dynamicItem, rankList)

                val drawable = SVGADrawable(videoItem, dynamicItem)
                animationView?.setImageDrawable(drawable)
                animationView?.startAnimation()

            }

            // A failed parse dismisses the popup that was opened earlier.
            override fun onError() {
               dismiss()
            }
        }

        val parser = SVGAParser.shareParser()
        // Follows the same type numbering as the default avatars in setAvatar.
        val svgaUrl = when (resultType) {
            1 -> winAnimationUrl
            2 -> drawAnimationUrl
            3 -> loseAnimationUrl
            else -> ""
        }

        parser.decodeFromURL(URL(svgaUrl), callback)
    }
}
