/*
 * Drives a cross-hall PK card through three phases fed by bindData: state 0 shows a start
 * countdown, state 1 shows live scores, avatars and a running countdown, and state 2 shows the
 * result and then removes the PK component. Timing comes from two sources, both delivering on the
 * main thread. RxJava countdowns are built by rxCountdown, and a main-looper Handler reposts the
 * progress-bar svga refresh and the detail panel's auto-collapse. Flags such as inStart, pkState,
 * autoExpanded and hasActivePkIcon make repeated bindData calls idempotent per phase. refreshView
 * clears those flags before a new match, onDetachedFromWindow cancels every timer and window, and
 * a timeout guard re-armed on each update removes the component if updates stop.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall

import locator.ServiceLocator
import pk.velledor.PkSceneComponent
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.example.configcenter.Publess
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPKLoadedSampling
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.ChannelHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.plugin.fennero.ui.widget.PkProgress
import com.yy.mobile.plugin.dreamerpk.acrosshall.config.PkSvgaConfig
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.AcrossHallAvatarView
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.CountdownWindow
import com.yy.mobile.plugin.dreamerpk.acrosshall.widget.PKResultWindow
import com.yy.mobile.plugin.dreamerpkx.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.item.FontType
import com.yy.peiwan.util.ImageLoadHelper
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.TypefaceProvider
import com.yy.peiwan.util.parseColor
import com.yy.peiwan.util.withNum
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 跨厅pk view
 */
class AcrossHallGameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseAcrossHallGameView(context, attrs, defStyleAttr) {

    override val logTag: String = TAG
    /**
     * Interval setting for the progress-bar svga, assigned only here from the Publess config.
     * Below 0, initPkBar shows a status once and posts nothing. At 0, showStatus gets 0 and 0
     * instead of 1 and a drawable. A positive n replays the status every n*1000+2000 ms, e.g. 3
     * gives 5000 ms. Nothing shown reassigns it, so a config change reaches only a newly
     * constructed view.
     */
    private var svgaConfig: Int = Publess.of(PkSvgaConfig::class.java).getData().config
    /**
     * Bound to the main looper, so the svga refresh and auto-collapse runnables run on the UI
     * thread. refreshView and onDetachedFromWindow remove both from it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Applies only to a panel opened by autoExpandPkDetail; a panel opened by tapping the
     * count-down group is never timed.
     */
    private val autoCollapseDelay: Long = 10_000 // 10秒
    /**
     * Holds the pending collapse runnable so cancelAutoCollapse can remove exactly that post from
     * handler; null when nothing is queued.
     */
    private var autoCollapseTask: Runnable? = null
    /**
     * Cleared only by refreshView. Once true, later state-1 updates with leftScore above 1000 in
     * the same match never reopen the panel, even after the user closes it.
     */
    private var autoExpanded = false // 是否已自动展开过一次
    /**
     * Last state applied by initPkBar, used to skip repeats. refreshView and onDetachedFromWindow
     * put it back to 0, so the next 1, 2 or 3 always goes through.
     */
    private var pkState: Int = 0 // 0:pking 1:win 2:dogfall 3:fail
    /**
     * Recomputed on every bindData from the mask type and data.pkIcon. While it is true, the
     * progress bar shows the pkIcon hint image, and both initPkBar and updateProgressSvga stop
     * before showing any status svga.
     */
    private var hasActivePkIcon = false // 是否需要永久展示pkicon
    /**
     * Kept so the next countdown at 3 can dismiss the previous window first and
     * onDetachedFromWindow can close whichever is still showing.
     */
    private var countdownWindow: CountdownWindow? = null
    /**
     * Replaced on each state-2 update after the old one is dismissed, and dismissed again on
     * detach.
     */
    private var pkResultWindow: PKResultWindow? = null//pk结束，展开结果界面
    /**
     * 是否可增加pkstart倒计时
     */
    private var inStart = false

    /**
     * pk开始倒计时
     */
    private var countDownDisposableInStart: Disposable? = null

    /**
     * pking倒计时
     */
    private var countDownDisposableInPKing: Disposable? = null

    /**
     * 超时保护倒计时
     */
    private var countDownDisposableInProtect: Disposable? = null

    /**
     * 根布局
     */
    private var root: FrameLayout? = null

    /**
     * pk标题背景
     */
    private var dpk_card_bg: ImageView? = null

    /**
     * pk详情背景
     */
    private var dpk_detail_bg: ImageView? = null

    /**
     * pk即将开始
     */
    private var pk_start: LinearLayout? = null

    /**
     * 正在pk中
     */
    private var pk_ing: RelativeLayout? = null

    /**
     * pkStart倒计时
     */
    private var pk_start_count_down: TextView? = null

    /**
     * pking倒计时
     */
    private var pk_ing_count_down: TextView? = null

    /**
     * pk期间左侧第1位
     */
    private var left_no1: AcrossHallAvatarView? = null

    /**
     * pk期间左侧第2位
     */
    private var left_no2: AcrossHallAvatarView? = null

    /**
     * pk期间左侧第3位
     */
    private var left_no3: AcrossHallAvatarView? = null

    /**
     * pk期间右侧第1位
     */
    private var right_no1: AcrossHallAvatarView? = null

    /**
     * pk期间右侧第2位
     */
    private var right_no2: AcrossHallAvatarView? = null

    /**
     * pk期间右侧第3位
     */
    private var right_no3: AcrossHallAvatarView? = null

    //pk结果
    private var tvLeftResult: TextView? = null
    private var tvRightResult: TextView? = null
    //标语
    private var tv_slogen: TextView? = null
    //右频道名
    private var right_channel_name: TextView? = null
    //右频道名2
    private var right_channel_name2: TextView? = null
    //左频道名
    private var left_channel_name: TextView? = null
    //左频道id
    private var left_channel_id: TextView? = null
    //右频道id
    private var right_channel_id: TextView? = null
    //展开详情
    private var iv_arrow_detail: ImageView? = null


    /**
     * pk进度条
     */
    private var pk_progress: PkProgress? = null

    // 定时更新pk_progress的svga
    private val updateProgressSvga = object : Runnable {
        // Self-rescheduling loop started by initPkBar for a positive svgaConfig. Each pass replays
        // the svga matching the current pkState and posts itself again. It runs until it is
        // removed from handler, or until hasActivePkIcon makes it return before reposting.
        override fun run() {
            LogInjectManager.info("Inject_AcrossHallGameView\$updateProgressSvga\$1", arrayOf("run"))
            // Returning here also skips the postDelayed at the end, which ends the loop until
            // initPkBar starts it again.
            if (hasActivePkIcon) return // 如果pk条状，svga永开，则不执行后续代码
            // 判断pkState
            when (pkState) {
                1 -> { // 胜利
                    getPk_progress()?.showStatus(PkResources.PkResourceUrls.pkWinSvga, false, 1, R.drawable.win)
                }
                2 -> { // 平局
                    getPk_progress()?.showStatus(PkResources.PkResourceUrls.pkDogfallSvga, false, 1, R.drawable.dogfall)
                }
                3 -> { // 失败
                    getPk_progress()?.showStatus(PkResources.PkResourceUrls.pkFailSvga, false, 1, R.drawable.fail)
                }
                else -> { // 默认按平局展示
                    getPk_progress()?.showStatus(PkResources.PkResourceUrls.pkDogfallSvga, false, 1, R.drawable.dogfall)
                }
            }
            // Same period as the first post in initPkBar. Because pkState is read on each pass, a
            // later score change is picked up on the next tick, e.g. svgaConfig 2 replays every
            // 4000 ms.
            handler.postDelayed(this, svgaConfig * 1000 + 2000L)
        }
    }

    /**
     * This accessor and every get/set pair through setPk_progress log the call through
     * LogInjectManager, then read or write the backing field with no other effect. alphaIn's
     * animation listener reaches the panels through getPk_start and getPk_ing.
     */
    fun getInStart(): Boolean {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getInStart"))
        return inStart
    }

    fun setInStart(inStart: Boolean) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setInStart", inStart))
        this.inStart = inStart
    }

    fun getCountDownDisposableInStart(): Disposable? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getCountDownDisposableInStart"))
        return countDownDisposableInStart
    }

    fun setCountDownDisposableInStart(countDownDisposableInStart: Disposable?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setCountDownDisposableInStart", countDownDisposableInStart))
        this.countDownDisposableInStart = countDownDisposableInStart
    }

    fun getCountDownDisposableInPKing(): Disposable? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getCountDownDisposableInPKing"))
        return countDownDisposableInPKing
    }

    fun setCountDownDisposableInPKing(countDownDisposableInPKing: Disposable?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setCountDownDisposableInPKing", countDownDisposableInPKing))
        this.countDownDisposableInPKing = countDownDisposableInPKing
    }

    fun getCountDownDisposableInProtect(): Disposable? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getCountDownDisposableInProtect"))
        return countDownDisposableInProtect
    }

    fun setCountDownDisposableInProtect(countDownDisposableInProtect: Disposable?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setCountDownDisposableInProtect", countDownDisposableInProtect))
        this.countDownDisposableInProtect = countDownDisposableInProtect
    }

    fun getRoot(): FrameLayout? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getRoot"))
        return root
    }

    fun setRoot(root: FrameLayout?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setRoot", root))
        this.root = root
    }

    fun getDpk_card_bg(): ImageView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getDpk_card_bg"))
        return dpk_card_bg
    }

    fun setDpk_card_bg(dpk_card_bg: ImageView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setDpk_card_bg", dpk_card_bg))
        this.dpk_card_bg = dpk_card_bg
    }

    fun getDpk_detail_bg(): ImageView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getDpk_detail_bg"))
        return dpk_detail_bg
    }

    fun setDpk_detail_bg(dpk_detail_bg: ImageView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setDpk_detail_bg", dpk_detail_bg))
        this.dpk_detail_bg = dpk_detail_bg
    }

    fun getPk_start(): LinearLayout? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getPk_start"))
        return pk_start
    }

    fun setPk_start(pk_start: LinearLayout?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setPk_start", pk_start))
        this.pk_start = pk_start
    }

    fun getPk_ing(): RelativeLayout? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getPk_ing"))
        return pk_ing
    }

    fun setPk_ing(pk_ing: RelativeLayout?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setPk_ing", pk_ing))
        this.pk_ing = pk_ing
    }

    fun getPk_start_count_down(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getPk_start_count_down"))
        return pk_start_count_down
    }

    fun setPk_start_count_down(pk_start_count_down: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setPk_start_count_down", pk_start_count_down))
        this.pk_start_count_down = pk_start_count_down
    }

    fun getPk_ing_count_down(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getPk_ing_count_down"))
        return pk_ing_count_down
    }

    fun setPk_ing_count_down(pk_ing_count_down: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setPk_ing_count_down", pk_ing_count_down))
        this.pk_ing_count_down = pk_ing_count_down
    }

    fun getLeft_no1(): AcrossHallAvatarView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getLeft_no1"))
        return left_no1
    }

    fun setLeft_no1(left_no1: AcrossHallAvatarView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setLeft_no1", left_no1))
        this.left_no1 = left_no1
    }

    fun getLeft_no2(): AcrossHallAvatarView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getLeft_no2"))
        return left_no2
    }

    fun setLeft_no2(left_no2: AcrossHallAvatarView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setLeft_no2", left_no2))
        this.left_no2 = left_no2
    }

    fun getLeft_no3(): AcrossHallAvatarView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getLeft_no3"))
        return left_no3
    }

    fun setLeft_no3(left_no3: AcrossHallAvatarView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setLeft_no3", left_no3))
        this.left_no3 = left_no3
    }

    fun getRight_no1(): AcrossHallAvatarView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getRight_no1"))
        return right_no1
    }

    fun setRight_no1(right_no1: AcrossHallAvatarView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setRight_no1", right_no1))
        this.right_no1 = right_no1
    }

    fun getRight_no2(): AcrossHallAvatarView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getRight_no2"))
        return right_no2
    }

    fun setRight_no2(right_no2: AcrossHallAvatarView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setRight_no2", right_no2))
        this.right_no2 = right_no2
    }

    fun getRight_no3(): AcrossHallAvatarView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getRight_no3"))
        return right_no3
    }

    fun setRight_no3(right_no3: AcrossHallAvatarView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setRight_no3", right_no3))
        this.right_no3 = right_no3
    }

    fun getTvLeftResult(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getTvLeftResult"))
        return tvLeftResult
    }

    fun setTvLeftResult(tvLeftResult: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setTvLeftResult", tvLeftResult))
        this.tvLeftResult = tvLeftResult
    }

    fun getTvRightResult(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getTvRightResult"))
        return tvRightResult
    }

    fun setTvRightResult(tvRightResult: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setTvRightResult", tvRightResult))
        this.tvRightResult = tvRightResult
    }

    fun getTv_slogen(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getTv_slogen"))
        return tv_slogen
    }

    fun setTv_slogen(tv_slogen: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setTv_slogen", tv_slogen))
        this.tv_slogen = tv_slogen
    }

    fun getRight_channel_name(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getRight_channel_name"))
        return right_channel_name
    }

    fun setRight_channel_name(right_channel_name: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setRight_channel_name", right_channel_name))
        this.right_channel_name = right_channel_name
    }

    fun getRight_channel_name2(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getRight_channel_name2"))
        return right_channel_name2
    }

    fun setRight_channel_name2(right_channel_name2: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setRight_channel_name2", right_channel_name2))
        this.right_channel_name2 = right_channel_name2
    }

    fun getLeft_channel_name(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getLeft_channel_name"))
        return left_channel_name
    }

    fun setLeft_channel_name(left_channel_name: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setLeft_channel_name", left_channel_name))
        this.left_channel_name = left_channel_name
    }

    fun getLeft_channel_id(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getLeft_channel_id"))
        return left_channel_id
    }

    fun setLeft_channel_id(left_channel_id: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setLeft_channel_id", left_channel_id))
        this.left_channel_id = left_channel_id
    }

    fun getRight_channel_id(): TextView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getRight_channel_id"))
        return right_channel_id
    }

    fun setRight_channel_id(right_channel_id: TextView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setRight_channel_id", right_channel_id))
        this.right_channel_id = right_channel_id
    }

    fun getIv_arrow_detail(): ImageView? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getIv_arrow_detail"))
        return iv_arrow_detail
    }

    fun setIv_arrow_detail(iv_arrow_detail: ImageView?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setIv_arrow_detail", iv_arrow_detail))
        this.iv_arrow_detail = iv_arrow_detail
    }

    fun getPk_progress(): PkProgress? {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("getPk_progress"))
        return pk_progress
    }

    fun setPk_progress(pk_progress: PkProgress?) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("setPk_progress", pk_progress))
        this.pk_progress = pk_progress
    }

    private var dropIcon: ImageView? = null
    private var dropView: View? = null
    /**
     * Header views moved by showDropAnim; dpkCountDown also carries the tap toggle for the detail
     * panel installed by initDetaile.
     */
    private var dpkCountDown: ViewGroup? = null

    init {
        // Inflates the layout into this view itself with attachToRoot true, so the findViewById
        // calls below search the inflated children and root can simply be this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.dpk_acrosshall, this, true)
        // Padding of 10dp left and right and 8dp top, converted to pixels, with no bottom padding.
        setPadding(KtExtentionsUtil.dpToPx(10).toInt(), KtExtentionsUtil.dpToPx(8).toInt(), KtExtentionsUtil.dpToPx(10).toInt(), 0)
        root = this
        dpk_card_bg = findViewById(R.id.dpk_card_bg)
        dpk_detail_bg = findViewById(R.id.dpk_detail_bg)
        pk_start = findViewById(R.id.pk_start)
        pk_ing = findViewById(R.id.pk_ing)
        pk_start_count_down = findViewById(R.id.pk_start_count_down)
        pk_ing_count_down = findViewById(R.id.pk_ing_count_down)
        left_no1 = findViewById(R.id.left_no1)
        left_no2 = findViewById(R.id.left_no2)
        left_no3 = findViewById(R.id.left_no3)
        right_no1 = findViewById(R.id.right_no1)
        right_no2 = findViewById(R.id.right_no2)
        right_no3 = findViewById(R.id.right_no3)
        tvLeftResult = findViewById(R.id.tvLeftResult)
        tvRightResult = findViewById(R.id.tvRightResult)
        iv_arrow_detail = findViewById(R.id.iv_arrow_detail)
        right_channel_name = findViewById(R.id.right_channel_name)
        right_channel_name2 = findViewById(R.id.right_channel_name2)
        left_channel_name = findViewById(R.id.left_channel_name)
        left_channel_id = findViewById(R.id.left_channel_id)
        right_channel_id = findViewById(R.id.right_channel_id)
        tv_slogen = findViewById(R.id.tv_slogen)
        pk_progress = findViewById(R.id.pk_bar)
        // Default mid-bar hint drawable. bindData replaces it with data.pkIcon through
        // setHintImageUrl when an active icon is present.
        pk_progress?.run { setHintRes(R.drawable.dpk_pk_mid_hint) }
        pk_progress?.run { setLimitWidth(32) }
        dpkCountDown = findViewById(R.id.dpk_count_down)
        dropIcon = findViewById(R.id.ivLeftHead)
        dropIcon?.let { ImageLoadHelper.load(it, PkResources.PkResourceUrls.ACROSS_HALL_COUNT_DOWN_BG) }
        dropView = findViewById(R.id.vv_tag1)
        // Must run after the findViewById calls above. The toggle it installs is attached through
        // dpkCountDown, which is still null before it is looked up, so calling earlier would leave
        // the panel without a click listener.
        initDetaile()
        // Stays hidden until the first bindData sets it visible.
        root?.visibility = View.GONE

        // 确保动画不会被父布局裁剪
        clipChildren = false
        clipToPadding = false
    }

    // 展开详情时执行的位移动画
    private fun playDetailExpandAnimation() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("playDetailExpandAnimation"))
        // Falls back to system resources when the app context is unavailable, so a density is
        // always found.
        val density = (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density
        // Start offset of -20dp, e.g. -55 px at density 2.75. Each view slides from there to its
        // laid-out position. Because clipChildren and clipToPadding are false in init, the part
        // above the bounds is still drawn.
        val from = -20 * density
        // 详情背景、头像、标语和家族信息一起位移
        val anims = listOf(
            ObjectAnimator.ofFloat(dpk_detail_bg, "translationY", from, 0f),
            ObjectAnimator.ofFloat(left_no1, "translationY", from, 0f),
            ObjectAnimator.ofFloat(left_no2, "translationY", from, 0f),
            ObjectAnimator.ofFloat(left_no3, "translationY", from, 0f),
            ObjectAnimator.ofFloat(right_no1, "translationY", from, 0f),
            ObjectAnimator.ofFloat(right_no2, "translationY", from, 0f),
            ObjectAnimator.ofFloat(right_no3, "translationY", from, 0f),
            ObjectAnimator.ofFloat(tv_slogen, "translationY", from, 0f),
            ObjectAnimator.ofFloat(left_channel_id, "translationY", from, 0f),
            ObjectAnimator.ofFloat(right_channel_id, "translationY", from, 0f)
        )
        // Every animator gets 200 ms and they run together, so the background, avatars, slogan and
        // family lines move as one block.
        anims.forEach { it.duration = 200 }
        AnimatorSet().apply {
            playTogether(anims)  // 同时执行所有动画
            start()
        }
    }

    /**
     * Maps a state to a progress-bar status: 1 is win, 3 is fail, and 2 or any other value is
     * draw. bindData chooses the state from the score relation in state 1, passes data.win in
     * state 2, and alphaIn passes 2 when PKing begins.
     */
    private fun initPkBar(state: Int) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("initPkBar", state))
        // Repeated updates with the same score relation do not restart the svga. Since pkState
        // starts at 0 and refreshView() resets it to 0, the first real state (1, 2 or 3) is always
        // applied.
        if (pkState == state) return
        pkState = state
        Logger.debug(TAG, "[PK条svga][initPkBar]state=$state,svgaConfig=$svgaConfig,hasActivePkIcon=$hasActivePkIcon")
        pk_progress?.setTypeFace(TypefaceProvider.getTypeface(FontType.Bold))
        // The work is posted to the progress bar's queue, so it runs later on the UI thread. The
        // repeat check and pkState update above happen at once, though, so two quick calls with
        // different states each post a block.
        pk_progress?.post {
            val resources = BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()
            // Touch area of 28dp square, e.g. 84 px at density 3.
            val size = (28 * resources.displayMetrics.density).toInt()
            pk_progress?.setSize(size, size) // 设置热区尺寸
            pk_progress?.reset()
            // Removed before the hasActivePkIcon check, so switching to an active icon also stops
            // a periodic loop started by an earlier state.
            handler.removeCallbacks(updateProgressSvga) // 清除可能存在的旧定时器

            if (hasActivePkIcon) return@post // 如果pking中，svga永开，则不执行后续代码
            pk_progress?.setActive(true)
            // 根据svgaConfig值决定如何处理状态
            if (svgaConfig < 0) { // 永开
                when (state) {
                    1 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkWinSvga, false, 1, R.drawable.win)
                    2 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkDogfallSvga, false, 1, R.drawable.dogfall)
                    3 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkFailSvga, false, 1, R.drawable.fail)
                    else -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkDogfallSvga, false, 1, R.drawable.dogfall)
                }
                return@post
            } else if (svgaConfig == 0) { // 不开启
                when (state) {
                    1 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkWinSvga, false, 0, 0)
                    2 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkDogfallSvga, false, 0, 0)
                    3 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkFailSvga, false, 0, 0)
                    else -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkDogfallSvga, false, 0, 0)
                }
                return@post
            }
            // 周期性播放，间隔由svgaConfig控制
            when (state) {
                1 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkWinSvga, false, 1, R.drawable.win)
                2 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkDogfallSvga, false, 1, R.drawable.dogfall)
                3 -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkFailSvga, false, 1, R.drawable.fail)
                else -> pk_progress?.showStatus(PkResources.PkResourceUrls.pkDogfallSvga, false, 1, R.drawable.dogfall)
            }
            // Positive config: after the immediate show, updateProgressSvga takes over, e.g.
            // svgaConfig 5 gives a 7000 ms period.
            handler.postDelayed(updateProgressSvga, svgaConfig * 1000 + 2000L)
        }
    }


    /**
     * 超时保护
     */
    private fun protect(protectTime: Int) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("protect", protectTime))
        // Each call disposes the previous guard before anything else, so only the latest countTime
        // counts. bindData calls this after every handled update, so the guard fires only when
        // updates stop for countTime+7 seconds. A 0 argument just cancels it.
        if (protectTime == 0) {
            countDownDisposableInProtect?.dispose()
        } else {
            countDownDisposableInProtect?.dispose()
            // Adds seven seconds of slack beyond countTime, e.g. countTime 60 removes the
            // component about 67 s after the last update that re-armed it. Only the final 0 tick
            // acts; earlier ticks are ignored.
            countDownDisposableInProtect = rxCountdown(protectTime + 7).subscribe({
                if (it == 0) {
                    Logger.debug(TAG, "[超时保护]关闭玩法")
                    ServiceLocator.get(PkSceneComponent::class.java)?.removeComponent()
                }
            }, {
                Logger.error(TAG, "$it")
            })
        }
    }

    /**
     * Emits rxTime, rxTime-1, and so on down to 0, once a second, with the first value right after
     * subscription. For example, time 3 gives 3, 2, 1, 0, and take(4) then completes. A negative
     * time is clamped to 0, so it emits a single 0, which still triggers every caller's zero
     * branch.
     */
    private fun rxCountdown(time: Int): Observable<Int> {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("rxCountdown", time))
        val rxTime = if (time < 0) 0 else time
        // observeOn the main thread lets every subscriber in bindData and protect write views and
        // dismiss windows directly from its tick handler.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    (rxTime - it).toInt()
                }
                .take((rxTime + 1).toLong())
    }

    /**
     * Cancels any earlier pending collapse first, so at most one is queued. When it runs, it
     * rotates the arrow, hides the panel and restores the card background, the same steps as a
     * collapsing tap.
     */
    private fun scheduleAutoCollapse(pkDetail: View) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("scheduleAutoCollapse", pkDetail))
        cancelAutoCollapse()
        autoCollapseTask = Runnable {
            // Re-checked at run time because the user may have closed the panel during the 10 s;
            // in that case the runnable does nothing.
            if (pkDetail.visibility == View.VISIBLE) {
                Logger.debug(TAG, "[自动收起] 10秒到期，自动收起pk_detail")
                startArrowRotate(true)
                pkDetail.visibility = View.INVISIBLE
                dpk_card_bg?.run { ImageLoadHelper.load(this, PkResources.PkResourceUrls.PK_CARD_BG_NEW) }
            }
        }
        handler.postDelayed(autoCollapseTask!!, autoCollapseDelay)
    }

    /**
     * Drops the count-down icon, tag, countdown text and arrow from -20dp to their places over 400
     * ms, twice the detail panel's duration. It is used only by startExpandAnimation(true), when
     * the start phase hands over to PKing.
     */
    private fun showDropAnim(){
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("showDropAnim"))
        val density = (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density
        val dy = -20 * density
        val iconDrop = ObjectAnimator.ofFloat(dropIcon,"translationY",dy,0f)
        val tagDrop = ObjectAnimator.ofFloat(dropView,"translationY",dy,0f)
        val countDownDrop = ObjectAnimator.ofFloat(pk_ing_count_down, "translationY", dy, 0f)
        val arrowDrop = ObjectAnimator.ofFloat(iv_arrow_detail, "translationY", dy, 0f)

        iconDrop.duration = 400
        tagDrop.duration = 400
        countDownDrop.duration = 400
        arrowDrop.duration = 400

        AnimatorSet().apply {
            playTogether(iconDrop,tagDrop,countDownDrop,arrowDrop)  // 同时执行所有动画
            start()
        }

    }

    /**
     * Called by the tap toggle, refreshView, onDetachedFromWindow and scheduleAutoCollapse. With
     * nothing pending, it only clears the field.
     */
    private fun cancelAutoCollapse() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("cancelAutoCollapse"))
        autoCollapseTask?.let { handler.removeCallbacks(it) }
        autoCollapseTask = null
    }

    /**
     * crossBizPk equal to 1 gives an empty prefix. Any other value, and null data, give the family
     * label prefix placed before both family names in state 1.
     */
    private fun familyPrefix(data: AcrossHallGameData?): String {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("familyPrefix", data))
        return if (data?.crossBizPk == 1) "" else "家族:"
    }

    /**
     * Shows a result badge whose text color and 1dp rounded border (7dp radius) share one color.
     * The badge then pops from scale 0 to 1.3 over 160 ms and settles back to 1.0 over 120 ms in
     * the end action. With a null view, every step is skipped.
     */
    private fun showResult(view: TextView?, text: String, color: String) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("showResult", view, text, color))
        view?.visibility = View.VISIBLE
        view?.setTextColor(color.parseColor())
        val strokeDrawable = GradientDrawable()
        strokeDrawable.shape = GradientDrawable.RECTANGLE // 形状矩形
        strokeDrawable.setStroke(KtExtentionsUtil.dpToFloat(1f).toInt(), color.parseColor())
        strokeDrawable.cornerRadius = KtExtentionsUtil.dpToFloat(7f)
        view?.background = strokeDrawable
        // 放大动画
        view?.scaleX = 0f
        view?.scaleY = 0f
        view?.animate()?.scaleX(1.3f)?.scaleY(1.3f)?.setDuration(160)
                ?.withEndAction {
                    // 缩小动画
                    view.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(120)?.start()
                }?.start()
        view?.text = text
    }

    /**
     * isUp true turns the arrow from 180 to 0 degrees on collapse; false turns it from 0 to 180 on
     * expand. Each call animates from a fixed start angle rather than the arrow's current
     * rotation.
     */
    private fun startArrowRotate(isUp: Boolean) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("startArrowRotate", isUp))
        iv_arrow_detail?.let { arrow ->
            val from = if (isUp) 180f else 0f
            val to = if (isUp) 0f else 180f
            val rotation = ObjectAnimator.ofFloat(arrow, "rotation", from, to)
            rotation.duration = 160
            rotation.start()
        }
    }

    /**
     * Always shows the count-down group. With withAnimator, used when alphaIn finishes, it zeroes
     * the progress bar, drops the header items in and fades both channel names from 0 to 1 after a
     * 120 ms delay over 160 ms. Without it, when PKing or the end is entered directly, it only
     * makes the progress bar visible.
     */
    private fun startExpandAnimation(withAnimator: Boolean = false) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("startExpandAnimation", withAnimator))
        dpkCountDown?.visibility = View.VISIBLE
        if (withAnimator) {
            pk_progress?.setProgressValue(0)
            showDropAnim()
            left_channel_name?.alpha = 0f
            right_channel_name?.alpha = 0f
            left_channel_name?.apply {
                animate()
                        ?.alpha(1f)
                        ?.setStartDelay(120)
                        ?.setDuration(160)
                        ?.start()
            }
            right_channel_name?.apply {
                animate()
                        ?.alpha(1f)
                        ?.setStartDelay(120)
                        ?.setDuration(160)
                        ?.start()
            }
        } else pk_progress?.visibility = View.VISIBLE
    }

    /**
     * Adds an event id to the RoomPKLoadedSampling monitor. bindData sends event2 on every call
     * and event3 once a state-0 or state-1 branch has finished its setup.
     */
    private fun uploadStatisticData(eventId: String) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("uploadStatisticData", eventId))
        val service = StatisticMonitorService.get(RoomPKLoadedSampling::class.java)
        service.addEvent(eventId)
    }

    /**
     * Runs when the start countdown reaches 0. It fades pk_start out over 300 ms and swaps the
     * panels only in onAnimationEnd, so the PKing layout never appears while the start layout is
     * still visible.
     */
    private fun alphaIn() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("alphaIn"))
        pk_start?.run {
            val startFadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            startFadeOut.duration = 300
            startFadeOut.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // The steps run in this order: swap panels, set the bar to draw, switch the
                // background, then play the drop-in. Because pkState becomes 2 here, a state-1
                // update with equal scores right afterwards skips restarting the bar.
                override fun onAnimationEnd(animation: Animator?) {
                    //1.切换控件显示隐藏
                    getPk_start()?.visibility = View.INVISIBLE
                    getPk_ing()?.visibility = View.VISIBLE
                    //2.状态
                    initPkBar(2)
                    //3.背景
                    blurBgPKing()
                    //4.开始倒计时收缩动画
                    startExpandAnimation(true)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            startFadeOut.start()
        }
    }

    /**
     * Opens the detail panel at most once per match when a state-1 update reports leftScore above
     * 1000. It uses the same arrow, background and slide as a tap, then arms the 10-second
     * auto-collapse.
     */
    private fun autoExpandPkDetail() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("autoExpandPkDetail"))
        // The flag is set before the null and visibility checks. A bailed attempt still counts,
        // and only refreshView() allows another.
        if (autoExpanded) return
        autoExpanded = true
        val pkDetail = findViewById<ConstraintLayout>(R.id.pk_detail)
        if (pkDetail == null) return
        // A panel already open, for example by a tap, is left alone and no timer is armed, so a
        // panel the user opened stays open.
        if (pkDetail.visibility == View.VISIBLE) return
        Logger.debug(TAG, "[自动展开] leftScore > 1000，自动展开pk_detail")
        startArrowRotate(false)
        pkDetail.visibility = View.VISIBLE  // 展开
        dpk_card_bg?.run { ImageLoadHelper.load(this, PkResources.PkResourceUrls.PK_CARD_BG_NEW2) }
        playDetailExpandAnimation()
        scheduleAutoCollapse(pkDetail)
    }

    /**
     * The start phase uses the packaged card drawable, while PKing and the collapsed detail state
     * load the background from a URL instead.
     */
    private fun blurBgPKStart() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("blurBgPKStart"))
        Logger.debug(TAG, "blurBg---->PKStart")
        dpk_card_bg?.setImageResource(R.drawable.dpk_card_bg)
    }

    private fun blurBgPKing() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("blurBgPKing"))
        Logger.debug(TAG, "blurBg---->PKing")
        dpk_card_bg?.run { ImageLoadHelper.load(this, PkResources.PkResourceUrls.PK_CARD_BG_NEW) }
    }

    /**
     * Installs the tap toggle on the count-down group. pkDetail is looked up once here and
     * captured by the listener, which flips its visibility along with the arrow and card
     * background.
     */
    private fun initDetaile() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("initDetaile"))
        val pkDetail = findViewById<ConstraintLayout>(R.id.pk_detail)
        dpkCountDown?.setOnClickListener {
            // Any tap cancels a pending auto-collapse, so the state the user chose is not
            // overridden 10 s later.
            cancelAutoCollapse()
            if (pkDetail.visibility == View.VISIBLE) {
                startArrowRotate(true)
                pkDetail.visibility = View.INVISIBLE  // 收起
                dpk_card_bg?.run { ImageLoadHelper.load(this, PkResources.PkResourceUrls.PK_CARD_BG_NEW) }
            } else {
                // Opening by tap plays the slide but schedules no collapse, unlike
                // autoExpandPkDetail.
                startArrowRotate(false)
                pkDetail.visibility = View.VISIBLE    // 展开
                dpk_card_bg?.run { ImageLoadHelper.load(this, PkResources.PkResourceUrls.PK_CARD_BG_NEW2) }
                // 再执行详情的平移动画
                playDetailExpandAnimation()
            }
        }
    }

    /**
     * Resets per-match flags so the next bindData starts fresh: state 0 can start its countdown
     * again, the bar applies any state, and auto-expand may fire again. Countdown subscriptions
     * and windows are left as they are; only onDetachedFromWindow disposes them.
     */
    override fun refreshView() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("refreshView"))
        handler.removeCallbacks(updateProgressSvga)
        cancelAutoCollapse()
        autoExpanded = false
        pkState = 0
        hasActivePkIcon = false
        inStart = false
    }

    /**
     * Entry point for each update. The view is made visible and hasActivePkIcon is set before the
     * state branch, so initPkBar sees the current icon flag. The protect call after the branch
     * re-arms the timeout for every handled update except a repeated state 0, which returns early.
     */
    override fun bindData(data: AcrossHallGameData) {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("bindData", data))
        Logger.debug(TAG, "[数据更新]$data")
        // mStatus belongs to the base class and is assigned before the branch, so it records even
        // a state that the else branch then ignores.
        mStatus = data.state
        root?.visibility = View.VISIBLE
        uploadStatisticData("event2")
        val pkIcon = data.pkIcon
        // Recomputed on every update, so a later update with an empty pkIcon clears the flag and
        // lets the svga logic run again.
        if (ChannelHelper.getMaskType() != MaskType.HAOKAN && pkIcon.isNotEmpty()) {
            hasActivePkIcon = true
            pk_progress?.setHintImageUrl(pkIcon)
        } else hasActivePkIcon = false
        when (data.state) {
            0 -> { // 即将开始
                // A repeated state-0 update returns here. The running start countdown is kept, and
                // the protect re-arm at the end is skipped.
                if (inStart) return
                inStart = true
                blurBgPKStart()
                pk_start?.visibility = View.VISIBLE
                pk_ing?.visibility = View.INVISIBLE
                right_channel_name?.text = "对手：" + data.rightChannelName
                right_channel_name2?.text = data.rightChannelName
                left_channel_name?.text = data.leftChannelName

                countDownDisposableInStart?.dispose()
                // Counts data.countTime down. For example, countTime 10 writes 10 through 1 into
                // the start text, opens a CountdownWindow at 3 after dismissing any earlier one,
                // and calls alphaIn at 0 to enter PKing.
                countDownDisposableInStart = rxCountdown(data.countTime).subscribe({
                    if (it > 0) {
                        pk_start_count_down?.text = it.toString()
                        if (it == 3) {
                            countdownWindow?.dismiss()
                            countdownWindow = CountdownWindow(context)
                            countdownWindow?.show()
                        }
                    } else if (it == 0) {
                        // alphaIn fades over 300 ms before switching, so the PKing layout appears
                        // shortly after the count reaches 0.
                        alphaIn()
                    }
                }, {
                    Logger.error(TAG, "${it}")
                })
                uploadStatisticData("event3")
            }
            1 -> { //开始
                // Reached without a prior state-0 phase, for example when joining mid-PK. The
                // panels are switched directly without the fade and drop-in, and inStart is set so
                // this happens once.
                if (!inStart) {
                    pk_start?.visibility = View.INVISIBLE
                    pk_ing?.visibility = View.VISIBLE
                    startExpandAnimation()
                    blurBgPKing()
                    inStart = true
                }
                // 检查leftScore是否大于1000，若是则自动展开pk_detail
                if (data.leftScore > 1000) {
                    autoExpandPkDetail()
                }
                when {
                    // The score relation picks the bar state: left ahead gives 1, a tie gives 2
                    // and left behind gives 3. For example, 1200 against 800 gives 1, and because
                    // 1200 is above 1000 it has already triggered auto-expand above.
                    data.leftScore > data.rightScore -> initPkBar(1)
                    data.leftScore == data.rightScore -> initPkBar(2)
                    data.leftScore < data.rightScore -> initPkBar(3)
                }
                tv_slogen?.text = data.slogen
                // 右侧频道信息
                right_channel_name?.text = "对手：" + data.rightChannelName
                right_channel_name2?.text = data.rightChannelName
                // 左侧频道信息
                left_channel_name?.text = data.leftChannelName
                // 左侧家族信息
                left_channel_id?.text = familyPrefix(data) + data.leftFamilyName
                // 右侧家族信息
                right_channel_id?.text = familyPrefix(data) + data.rightFamilyName
                left_no1?.setData(data.leftNo1Url, data.leftNo1Gold)
                // Listeners are replaced on each update, so a tap always opens the card for the
                // uid in the latest data.
                left_no1?.setOnClickListener { ServiceLocator.get(PkSceneComponent::class.java).showCard(data.leftNo1Uid) }
                left_no2?.setData(data.leftNo2Url, data.leftNo2Gold)
                left_no2?.setOnClickListener { ServiceLocator.get(PkSceneComponent::class.java).showCard(data.leftNo2Uid) }
                left_no3?.setData(data.leftNo3Url, data.leftNo3Gold)
                left_no3?.setOnClickListener { ServiceLocator.get(PkSceneComponent::class.java).showCard(data.leftNo3Uid) }
                right_no1?.setData(data.rightNo1Url, data.rightNo1Gold)
                right_no1?.setOnClickListener { ServiceLocator.get(PkSceneComponent::class.java).showCard(data.rightNo1Uid) }
                right_no2?.setData(data.rightNo2Url, data.rightNo2Gold)
                right_no2?.setOnClickListener { ServiceLocator.get(PkSceneComponent::class.java).showCard(data.rightNo2Uid) }
                right_no3?.setData(data.rightNo3Url, data.rightNo3Gold)
                right_no3?.setOnClickListener { ServiceLocator.get(PkSceneComponent::class.java).showCard(data.rightNo3Uid) }

                uploadStatisticData("event3")
                pk_progress?.setScores(data.leftScore, data.rightScore, true)
                // Each state-1 update restarts the PKing countdown from its own countTime after
                // disposing the previous one, so only one subscription writes the countdown text.
                countDownDisposableInPKing?.dispose()
                countDownDisposableInPKing = rxCountdown(data.countTime).subscribe({
                    if (it > 0) {
                        pk_ing_count_down?.text = it.withNum()
                    } else if (it == 0) {
                        // At 0 the text switches to the end label and the countdown completes
                        // after this tick.
                        pk_ing_count_down?.text = "结束"
                    }
                }, {
                    Logger.error(TAG, "${it}")
                })
            }
            2 -> { //结束
                // The same direct switch as state 1, for a view that first sees the match at its
                // end; here it also uses no drop-in.
                if (!inStart) {
                    startExpandAnimation()
                    blurBgPKing()
                    inStart = true
                }
                // Unlike state 1, the panels are set on every end update, not only on first entry.
                pk_start?.visibility = View.INVISIBLE
                pk_ing?.visibility = View.VISIBLE
                // data.win is passed straight in as the bar state, so values outside 1 to 3 show
                // the draw status.
                initPkBar(data.win)
                // 倒计时显示"结束"
                pk_ing_count_down?.text = "结束"
                tv_slogen?.text = data.slogen
                // A win badge is pink and a loss badge faint white, while a draw uses blue on both
                // sides. A win value matching none of the three constants leaves both badges
                // unchanged.
                when (data.win) {
                    AcrossHallGameData.RESULT_WIN -> { // 胜利
                        showResult(tvLeftResult, "胜利", "#F554B9")
                        showResult(tvRightResult, "失败", "#D9ffffff")
                    }
                    AcrossHallGameData.RESULT_DRAW -> {// 平局
                        showResult(tvLeftResult, "平局", "#47AFFF")
                        showResult(tvRightResult, "平局", "#47AFFF")
                    }
                    AcrossHallGameData.RESULT_LOSE -> {// 失败
                        showResult(tvLeftResult, "失败", "#D9ffffff")
                        showResult(tvRightResult, "胜利", "#F554B9")
                    }
                }
                // 展示pk结果弹窗
                // 初始化并显示窗口

                pkResultWindow?.dismiss()
                // A fresh PKResultWindow is created for each end update after the previous one is
                // dismissed, and it is shown with the win value and the left guest rank.
                pkResultWindow = PKResultWindow(context)
                pkResultWindow?.show(data.win, data.leftGuestRank)
                countDownDisposableInPKing?.dispose()
                // Replaces the PKing countdown with the end countdown. When it reaches 0, the
                // component is removed and the timeout guard is disposed, since removal has
                // already happened.
                countDownDisposableInPKing = rxCountdown(data.countTime).subscribe({
                    if (it == 0) {
                        ServiceLocator.get(PkSceneComponent::class.java)?.removeComponent()
                        // 超时保护
                        protect(0)
                    }
                }, {
                    Logger.error(TAG, "$it")
                })
            }
            else -> return
        }
        // 超时保护
        protect(data.countTime)
    }

    /**
     * Cancels everything that can outlive the view: both handler posts, the three Rx countdowns
     * and both windows. inStart, autoExpanded and hasActivePkIcon are not reset here; refreshView
     * does that.
     */
    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_AcrossHallGameView", arrayOf("onDetachedFromWindow"))
        super.onDetachedFromWindow()
        // 移除所有回调防止内存泄漏
        handler.removeCallbacks(updateProgressSvga)
        cancelAutoCollapse()
        pkState = 0
        countdownWindow?.dismiss()
        pkResultWindow?.dismiss()
        countDownDisposableInStart?.dispose()
        countDownDisposableInPKing?.dispose()
        countDownDisposableInProtect?.dispose()
    }

    companion object {
        private const val TAG = "AcrossHallGameView-[跨厅pk]"
    }
}
