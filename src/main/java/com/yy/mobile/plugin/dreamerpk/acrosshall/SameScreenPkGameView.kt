/*
 * Shows a same-screen PK round: the init block inflates the layout, looks up the progress bar,
 * top-3 rows, result labels and countdown views, and subscribes to room display changes so that
 * play closes when the room leaves the same-screen PK video type. Each bindData call redraws
 * everything from one AcrossHallGameData: bar drawables and scores, result labels and the result
 * window, a one-second countdown that reacts according to state, and a protect timer that removes
 * the PK component if updates stop. refreshView tears down every timer, subscription and window
 * and sets isClosed, after which bindData ignores all updates; onDetachedFromWindow calls it.
 * Every timer and event callback is observed on the main thread.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall

import event.RoomDisplayChangedEvent
import locator.ServiceLocator
import pk.velledor.PkSceneComponent
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPKLoadedSampling
import com.yy.mobile.EventManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.ChannelHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.plugin.fennero.core.pk.SameScreenPkListener
import com.yy.mobile.plugin.fennero.core.utils.StatisticReporter
import com.yy.mobile.plugin.fennero.ui.widget.PkProgress
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.PKResultWindow
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.SameScreenCountdownWindow
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.SameScreenTop3UserView
import com.yy.mobile.plugin.dreamerpkx.R
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.item.FontType
import com.yy.peiwan.util.ColorParser
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.NumberFormatter
import com.yy.peiwan.util.TypefaceProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 同屏 PK 视图。
 */
class SameScreenPkGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAcrossHallGameView(context, attrs, defStyleAttr) {

    override val logTag = "SameScreenPkGameView-[同屏pk]"
    /**
     * Private and only used by refreshView, where all of its pending callbacks and messages are
     * removed.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * countdownDisposable is replaced on every bindData, protectDisposable by startProtect, and
     * dataDisposable holds the display-change subscription made in init; refreshView disposes and
     * nulls all three.
     */
    private var countdownDisposable: Disposable? = null
    private var protectDisposable: Disposable? = null
    private var dataDisposable: Disposable? = null
    /**
     * Set by the display-change handler and by refreshView; nothing sets it back to false, so once
     * closed this instance drops every later bindData.
     */
    private var isClosed = false

    /**
     * At most one of each window is kept; a new one dismisses the previous one before it is shown.
     */
    private var countdownWindow: SameScreenCountdownWindow? = null
    private var resultWindow: PKResultWindow? = null

    private var leftTop3View: SameScreenTop3UserView? = null
    private var rightTop3View: SameScreenTop3UserView? = null
    private var leftResultView: TextView? = null
    private var rightResultView: TextView? = null

    private var countDownView: TextView? = null
    private var countdownContainer: View? = null
    private var countdownBg: ImageView? = null
    private var countdownIcon: ImageView? = null
    private var pkProgress: PkProgress? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dpk_same_screen, this, true)
        clipChildren = false
        clipToPadding = false
        leftTop3View = findViewById(R.id.same_screen_left_top3)
        rightTop3View = findViewById(R.id.same_screen_right_top3)
        leftResultView = findViewById(R.id.same_screen_left_result)
        rightResultView = findViewById(R.id.same_screen_right_result)
        countDownView = findViewById(R.id.same_screen_count_down)
        countdownContainer = findViewById(R.id.same_screen_countdown_container)
        countdownBg = findViewById(R.id.same_screen_countdown_bg)
        countdownIcon = findViewById(R.id.same_screen_countdown_icon)
        pkProgress = findViewById(R.id.same_screen_pk_bar)
        pkProgress?.setHintRes(R.drawable.ic_pk_progress_same_screen_middle)
        pkProgress?.setLimitWidth(32)
        pkProgress?.setTypeFace(TypefaceProvider.getTypeface(FontType.Bold))
        // 订阅房间展示类型变更事件，非同屏PK视频类型时关闭玩法
        dataDisposable = EventManager.getDefault().on(RoomDisplayChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                var newDisplayType = RoomDisplayType.NONE
                // A null newConfig, or a config with no display type, becomes NONE, which is not
                // the same-screen type, so play closes.
                if (event.newConfig != null) {
                    newDisplayType = SameScreenPkListener.displayTypeOf(event.newConfig!!) ?: RoomDisplayType.NONE
                }
                LogUtil.info(logTag, "[RoomDisplayType变更] oldConfig=${event.oldConfig}, newConfig=${event.newConfig}, newDisplayType=$newDisplayType")
                // Any other type, NONE included, closes play; isClosed is set before the component
                // is removed, so updates that still arrive are dropped.
                if (newDisplayType != RoomDisplayType.PC_SKILL_SAME_SCREEN_PK_VIDEO) {
                    LogUtil.info(logTag, "[RoomDisplayType变更] 非同屏PK视频类型, 关闭玩法 newDisplayType=$newDisplayType")
                    isClosed = true
                    ServiceLocator.get(PkSceneComponent::class.java)?.removeComponent()
                }
            }, { throwable ->
                LogUtil.error(logTag, "[RoomDisplayType变更] error=$throwable")
            })
    }

    /**
     * 上报指定 eventName 的统计事件。
     *
     * @param eventName 统计事件名称
     */
    private fun uploadStatisticData(eventName: String) {
        // bindData records event2 when it starts handling an update and event3 when it finishes.
        StatisticMonitorService.get(RoomPKLoadedSampling::class.java).addEvent(eventName)
    }

    /**
     * 开启或更新保护定时器，超时后关闭玩法。
     *
     * @param protectTime 保护时长（秒），加 7 秒兜底；若 0 则直接取消定时器
     */
    private fun startProtect(protectTime: Int) {
        // Zero only cancels the timer. Any other value, negative ones included, restarts it at
        // protectTime + 7 seconds, and rxCountdown clamps negatives to 0. For example, 30 counts
        // from 37 down to 0, and removal happens at 0. Because each bindData restarts it, the
        // deadline keeps moving while updates arrive.
        if (protectTime == 0) {
            protectDisposable?.dispose()
        } else {
            protectDisposable?.dispose()
            protectDisposable = rxCountdown(protectTime + 7).subscribe({ value ->
                if (value == 0) {
                    LogUtil.info(logTag, "[超时保护]关闭玩法")
                    ServiceLocator.get(PkSceneComponent::class.java)?.removeComponent()
                }
            }, { throwable -> LogUtil.error(logTag, throwable.toString()) })
        }
    }

    /**
     * Top3 点击统一上报事件 60142420。
     */
    private fun reportTop3Click() {
        // All six top-3 slots on both sides report this same event id.
        LogUtil.info(logTag, "[Top3点击埋点] eventId=60142420")
        StatisticReporter.report("60142420")
    }

    /**
     * 返回一个从 finalSeconds 递减到 0 的倒计时 Observable，所有事件在主线程发送。
     *
     * @param finalSeconds 倒计时秒数
     * @return 每秒发出一个剩余秒数的 Observable<Int>
     */
    private fun rxCountdown(finalSeconds: Int): Observable<Int> {
        // Interval has no initial delay, so the first value is emitted at once. take(seconds + 1)
        // then ends the stream at 0. For example, 3 emits 3, 2, 1, 0 at 0, 1, 2 and 3 seconds. A
        // negative input gives a single 0 right away.
        val seconds = if (finalSeconds < 0) 0 else finalSeconds
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(seconds + 1L)
            .map { i -> seconds - i.toInt() }
    }

    /**
     * 展示结果标签并添加缩放动画。
     *
     * @param textView 目标 TextView
     * @param text 结果文字
     * @param colorStr 颜色字符串，如 "#FF9C2B"
     */
    private fun showResult(textView: TextView?, text: String, colorStr: String) {
        LogUtil.info(logTag, "[结果标签展示] text=$text, color=$colorStr")
        // The text colour and the 1dp border use the same colour, and the border has 14dp rounded
        // corners. The label grows from scale 0 to 1.3 over 160 ms, then settles back to 1.0 over
        // 120 ms.
        textView?.run {
            visibility = View.VISIBLE
            setTextColor(ColorParser.parseColor(colorStr))
            // 创建背景 Drawable
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setStroke(KtExtentionsUtil.dpToPx(1F).toInt(), ColorParser.parseColor(colorStr))
                cornerRadius = KtExtentionsUtil.dpToPx(14F)
            }
            this.background = bg
            scaleX = 0f
            scaleY = 0f
            animate()
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setDuration(160)
                .withEndAction {
                    animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(120)
                        .start()
                }
                .start()
            this.text = text
        }
    }

    /**
     * In spite of its name, this tears the view down for good: it also disposes the display-change
     * subscription and leaves isClosed true.
     */
    override fun refreshView() {
        // 释放定时器与弹窗，之后不再处理数据更新
        isClosed = true
        mainHandler.removeCallbacksAndMessages(null)
        countdownDisposable?.dispose()
        protectDisposable?.dispose()
        dataDisposable?.dispose()
        countdownDisposable = null
        protectDisposable = null
        dataDisposable = null
        countdownWindow?.dismiss()
        countdownWindow = null
        resultWindow?.dismiss()
        resultWindow = null
    }

    /**
     * Handles one full state snapshot. A state of 0, 1 or 2 selects the prepare, in-progress or
     * end behaviour, and countTime drives both the countdown and the protect timer.
     */
    override fun bindData(data: AcrossHallGameData) {
        if (isClosed) return
        LogUtil.info(logTag, "[数据更新]${data.summary()}")

        // 直接从 data 更新状态
        mStatus = data.state

        visibility = View.VISIBLE
        uploadStatisticData("event2")

        // PK 图标设置
        val hasPkIcon = ChannelHelper.getMaskType() != MaskType.HAOKAN && data.pkIcon.isNotEmpty()
        if (hasPkIcon) {
            pkProgress?.setHintImageUrl(data.pkIcon)
        }

        // Top3 设置
        leftTop3View?.setUrls(listOf(data.leftNo1Url, data.leftNo2Url, data.leftNo3Url))
        // The listeners are set again on every update; each index 0 to 2 calls the same report.
        leftTop3View?.setOnItemClickListener(0) { _ -> reportTop3Click() }
        leftTop3View?.setOnItemClickListener(1) { _ -> reportTop3Click() }
        leftTop3View?.setOnItemClickListener(2) { _ -> reportTop3Click() }
        rightTop3View?.setUrls(listOf(data.rightNo1Url, data.rightNo2Url, data.rightNo3Url))
        rightTop3View?.setOnItemClickListener(0) { _ -> reportTop3Click() }
        rightTop3View?.setOnItemClickListener(1) { _ -> reportTop3Click() }
        rightTop3View?.setOnItemClickListener(2) { _ -> reportTop3Click() }

        // PK进度条背景色按 win 着色
        if (data.state == 2) {
            // 根据胜负设置进度条背景
            val leftBg: Int
            val rightBg: Int
            // Only in the end state does the losing side get the end background. An unknown win
            // value, like every non-end state, uses the normal backgrounds on both sides.
            when (data.win) {
                AcrossHallGameData.RESULT_WIN -> {
                    // 左赢右输
                    leftBg = R.drawable.ic_pk_progress_left_normal_bg
                    rightBg = R.drawable.ic_pk_progress_right_end_bg
                    LogUtil.info(logTag, "[PK条背景] 左赢右输, left=normal_bg, right=end_bg")
                }
                AcrossHallGameData.RESULT_DRAW -> {
                    // 平局
                    leftBg = R.drawable.ic_pk_progress_left_normal_bg
                    rightBg = R.drawable.ic_pk_progress_right_normal_bg
                    LogUtil.info(logTag, "[PK条背景] 平局, 双方=normal_bg")
                }
                AcrossHallGameData.RESULT_LOSE -> {
                    // 左输右赢
                    leftBg = R.drawable.ic_pk_progress_left_end_bg
                    rightBg = R.drawable.ic_pk_progress_right_normal_bg
                    LogUtil.info(logTag, "[PK条背景] 左输右赢, left=end_bg, right=normal_bg")
                }
                else -> {
                    leftBg = R.drawable.ic_pk_progress_left_normal_bg
                    rightBg = R.drawable.ic_pk_progress_right_normal_bg
                    LogUtil.info(logTag, "[PK条背景] win未知=${data.win}, 双方=normal_bg")
                }
            }
            pkProgress?.setBarDrawables(leftBg, rightBg)
        } else {
            // 非结束阶段重置背景
            pkProgress?.setBarDrawables(
                R.drawable.ic_pk_progress_left_normal_bg,
                R.drawable.ic_pk_progress_right_normal_bg
            )
        }
        // Scores are pushed for every state, including 0, before any reset of the bar.
        pkProgress?.setScores(data.leftScore, data.rightScore, true)
        // Width and hint are reapplied only for states 1 and 2. State 0 keeps the scores set above
        // without resetState.
        if (data.state == 1 || data.state == 2) {
            // 进行中/结束时刷新进度条
            pkProgress?.resetState()
            // Posted to run after this update has been handled, with hasPkIcon captured from this
            // data, so the widths and hint are applied after resetState.
            pkProgress?.post { applyProgressWidth(hasPkIcon) }
        }

        // 按 state 切换倒计时图标
        LogUtil.info(logTag, "[倒计时图标切换] state=${data.state}")
        // A state outside 0 to 2 leaves the previous icon in place.
        when (data.state) {
            0 -> countdownIcon?.setImageResource(R.drawable.ic_same_screen_pk_prepare)
            1 -> countdownIcon?.setImageResource(R.drawable.ic_same_screen_pk_ing)
            2 -> countdownIcon?.setImageResource(R.drawable.ic_same_screen_pk_end)
        }

        countdownContainer?.visibility = View.VISIBLE

        // 结束时根据 win 设置结果标签
        if (data.state == 2) {
            // For a win value that is none of the three, the labels keep whatever they showed
            // before, but the result window below is still shown.
            when (data.win) {
                AcrossHallGameData.RESULT_WIN -> {
                    showResult(leftResultView, "胜利", "#FF9C2B")
                    showResult(rightResultView, "失败", "#8E8D8E")
                }
                AcrossHallGameData.RESULT_DRAW -> {
                    showResult(leftResultView, "平局", "#FF9C2B")
                    showResult(rightResultView, "平局", "#489EFF")
                }
                AcrossHallGameData.RESULT_LOSE -> {
                    showResult(leftResultView, "失败", "#8E8D8E")
                    showResult(rightResultView, "胜利", "#489EFF")
                }
            }
            // 展示结果弹窗
            LogUtil.info(logTag, "[PK结果弹窗] win=${data.win}, leftGuestRank=${data.leftGuestRank?.size}")
            // Every end-state update builds and shows a new result window, so repeated end updates
            // show it again.
            val resultWnd = PKResultWindow(context)
            resultWindow?.dismiss()
            resultWindow = resultWnd
            resultWnd.show(data.win, data.leftGuestRank)
        } else {
            leftResultView?.visibility = View.INVISIBLE
            rightResultView?.visibility = View.INVISIBLE
        }

        // 启动倒计时，每次更新都替换之前的订阅
        countdownDisposable?.dispose()
        countdownDisposable = rxCountdown(data.countTime)
            .subscribe({ value ->
                when (data.state) {
                    0 -> {
                        countDownView?.text = "${value}s"
                        // 剩余 8 秒时触发倒计时弹窗
                        if (value == 8) {
                            LogUtil.info(logTag, "[倒计时弹窗] 正常触发8秒倒计时弹窗动画")
                            val cdWnd = SameScreenCountdownWindow(context)
                            countdownWindow?.dismiss()
                            countdownWindow = cdWnd
                            cdWnd.show()
                        }
                    }
                    1 -> countDownView?.text = NumberFormatter.format(value)
                    2 -> {
                        // At 0 the component is removed, but isClosed is not set here.
                        countDownView?.text = if (value == 0) "结束" else NumberFormatter.format(value)
                        // 结束时关闭玩法
                        if (value == 0) {
                            ServiceLocator.get(PkSceneComponent::class.java)?.removeComponent()
                        }
                    }
                }
            }, { throwable ->
                LogUtil.error(logTag, throwable.toString())
            })

        // 中途进房时补触发倒计时弹窗动画
        if (data.state == 0 && data.countTime < 8 && data.countTime > 0) {
            val seekOffsetMs = (8 - data.countTime) * 1000L
            LogUtil.info(logTag, "[倒计时弹窗] 中途进房触发 countTime=${data.countTime}, seekOffsetMs=$seekOffsetMs")
            val cdWnd = SameScreenCountdownWindow(context)
            countdownWindow?.dismiss()
            countdownWindow = cdWnd
            cdWnd.show(seekOffsetMs)
        }

        uploadStatisticData("event3")
        // With countTime 0 this cancels the protect timer. Otherwise removal follows 7 seconds
        // after the countdown would reach zero, unless another update arrives first.
        startProtect(data.countTime)
    }

    private fun applyProgressWidth(hasPkIcon: Boolean) {
        // Both bar widths are set to 28dp in pixels, using dp below.
        pkProgress?.setBarWidth(dp(28), dp(28))
        // 无自定义 PK 图标时使用默认中间图标
        if (!hasPkIcon) {
            // Without a custom icon, the bar is frozen and gets the default middle animation, with
            // the same-screen middle drawable passed as its fallback image.
            pkProgress?.setFrozen(true)
            pkProgress?.setHintImage(
                PkResources.PkResourceUrls.pkSamescreenMiddleSvga,
                false,
                0,
                R.drawable.ic_pk_progress_same_screen_middle
            )
        }
    }

    // dp 转 px，取应用 Context 的屏幕密度，取不到时用系统资源
    private fun dp(value: Int): Int {
        val resources = BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        // The fraction is truncated: at density 2.625, dp(28) = 73.5, which becomes 73; at density
        // 3.0 it gives 84.
        return (displayMetrics.density * value).toInt()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.info(logTag, "[onDetachedFromWindow] 兜底清理资源")
        // Ensures timers and windows stop once the view leaves the window; if it is attached
        // again, isClosed stays true, so it shows no further updates.
        refreshView()
    }
}
