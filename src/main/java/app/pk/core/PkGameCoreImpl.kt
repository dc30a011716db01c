/*
 * Implements the PK scene component as a thin front for one AcrossHallGameManager: each interface
 * method logs its call, then forwards to the manager and returns what it gives back. onCreate
 * binds this object through a PkEventBinder. The four event handlers turn channel leave,
 * subchannel change, channel join and chat emotion panel changes into manager calls. Beyond
 * forwarding, only the chat handler and the component state add logic of their own, the latter a
 * -1 fallback when the manager has no view.
 */
package app.pk.core

import chatevents.ChannelChatEmotionStateEvent
import samescreen.SameScreenPkSnapshot
import channelevents.DreamerChangeSubChannelBeforeEvent
import channelevents.DreamerJoinChannelSuccessEvent
import leaveevents.DreamerLeaveCurrentChannelEvent
import app.pk.state.RoundIdHolder

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.core.pk.PkHostAudioSetting
import com.yy.mobile.plugin.fennero.core.pk.SameScreenPkListener
import com.yy.mobile.plugin.fennero.core.pk.SameScreenPkSnapshotSummary
import com.yy.mobile.plugin.dreamerpk.acrosshall.AcrossHallGameManager
import com.yy.mobile.util.log.LogUtil

import pk.velledor.PkEventBinder
import pk.velledor.PkSceneComponent

class PkGameCoreImpl : PkSceneComponent, EventCompat {

    /**
     * Created with this object and never replaced, so every method and handler works on the same
     * manager state.
     */
    private val acrossHall: AcrossHallGameManager = AcrossHallGameManager()

    /**
     * Null until the first onEventBind, which creates it once and reuses it afterwards;
     * onEventUnBind before any bind therefore does nothing.
     */
    private var eventBinder: EventBinder<PkGameCoreImpl>? = null

    companion object {

        const val TAG = "PKGameCoreImpl"

        /**
         * Used only for the LogUtil lines; the injected log calls carry their own fixed tags.
         */
        private const val TAG_PK = "$TAG-[跨厅pk]"

    }

    override fun addComponent() {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("addComponent"))
        LogUtil.info(TAG_PK, "addComponent")
        acrossHall.addComponent()
    }

    override fun addSameScreenPkListener(listener: SameScreenPkListener) {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("addSameScreenPkListener", listener))
        LogUtil.info(TAG_PK, "addSameScreenPkListener")
        acrossHall.addSameScreenPkListener(listener)
    }

    override fun removeSameScreenPkListener(listener: SameScreenPkListener) {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("removeSameScreenPkListener", listener))
        LogUtil.info(TAG_PK, "removeSameScreenPkListener")
        acrossHall.removeSameScreenPkListener(listener)
    }

    override fun onPkEnd() {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("onPkEnd"))
        LogUtil.info(TAG_PK, "onPkEnd")
        acrossHall.onPkEnd()
    }

    override fun onPkStart(activity: Activity?, rootView: ViewGroup?) {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("onPkStart", activity, rootView))
        LogUtil.info(TAG_PK, "onPkStart")
        acrossHall.onPkStart(activity, rootView)
    }

    override fun componentView(): View? {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("componentView"))
        // The manager's parent group serves as the component view and may be null, as the return
        // type allows.
        return acrossHall.getParentGroup()
    }

    override fun removeComponent() {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("removeComponent"))
        LogUtil.info(TAG_PK, "removeComponent")
        acrossHall.removeComponent()
    }

    override fun getSeltaLixComponentState(): Int {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("getSeltaLixComponentState"))
        // When getView returns null the chain yields null and the state becomes -1, so -1 means no
        // view rather than a real status.
        val status = acrossHall.getView()?.mStatus
        return status ?: -1

    }

    override fun getPkSceneType(): Int {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("getPkSceneType"))
        return acrossHall.getPkSceneType()
    }

    override fun getSeltaLixComponentShowState(): Boolean {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("getSeltaLixComponentShowState"))
        return acrossHall.getPkComponentShowState()
    }

    override fun showCard(uid: Long) {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("showCard", uid))
        LogUtil.info(TAG_PK, "showCard: uid=$uid")
        acrossHall.showCard(uid)
    }

    override fun getPkScoreWithUser(): Map<Long, Long> {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("getPkScoreWithUser"))
        return acrossHall.getUserScore()
    }

    override fun getSameScreenPkUserScore(isRival: Boolean): Map<Long, Long> {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("getSameScreenPkUserScore", isRival))
        // isRival true reads the rival side's scores and false reads the own side's; the map is
        // logged by size and returned unchanged.
        return (if (isRival) {
            acrossHall.getRivalUserScore()
        } else {
            acrossHall.getSelfUserScore()
        }).also {
            LogUtil.info(TAG_PK, "getSameScreenPkUserScore: isRival=$isRival size=${it.size}")
        }
    }

    override fun getSameScreenPkSnapshot(): SameScreenPkSnapshot? {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("getSameScreenPkSnapshot"))
        // The snapshot, nullable per the return type, is handed to the summary only for the log
        // line and returned as is.
        return acrossHall.getSameScreenPkSnapshot().also {
            LogUtil.info(
                TAG_PK,
                "getSameScreenPkSnapshot: "
                    + SameScreenPkSnapshotSummary.summary(it)
            )
        }
    }

    override fun updateSameScreenPkHostAudioSetting(
        hostUid: Long, guestUid: Long, guestMicStatus: Int, hostMicStatus: Int, audioSetting: PkHostAudioSetting
    ) {
        // The two mic statuses are left out of the injected log but still passed to the manager,
        // guest before host.
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("updateSameScreenPkHostAudioSetting", hostUid, guestUid, audioSetting))
        LogUtil.info(TAG_PK, "updateSameScreenPkHostAudioSetting: hostUid=$hostUid guestUid=$guestUid")
        acrossHall.updateSameScreenPkHostAudioSetting(hostUid, guestUid, guestMicStatus, hostMicStatus, audioSetting)
    }

    /**
     * Queries the server again; listeners get the snapshot rebuilt from the answer.
     */
    override fun refreshSameScreenPkSnapshot() {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("refreshSameScreenPkSnapshot"))
        LogUtil.info(TAG_PK, "refreshSameScreenPkSnapshot")
        acrossHall.queryAcrossHall2()
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("onCreate"))
        LogUtil.info(TAG_PK, "onCreate")
        // onCreate is the only caller of onEventBind in this class.
        onEventBind()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("onEventBind"))
        if (eventBinder == null) {
            eventBinder = PkEventBinder()
        }
        // The null check above assigns a binder whenever none exists, so the non-null assertion
        // holds; repeated calls bind again on the same binder.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("onEventUnBind"))
        // Unbinding keeps the binder object, so a later onEventBind binds again through the same
        // instance.
        eventBinder?.unBindEvent()
    }

    fun onLeaveCurrentChannel(event: DreamerLeaveCurrentChannelEvent) {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("leaveCurrentChannel", event))
        LogUtil.info(TAG_PK, "DreamerLeaveCurrentChannelEvent")
        // Leaving the channel and the subchannel change event both end in this same
        // leaveCurrentChannel call.
        acrossHall.leaveCurrentChannel()
    }

    fun onChannelChatEmotionStateChange(event: ChannelChatEmotionStateEvent) {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("onChannelChatEmotionStateChangeEvent", event))
        LogUtil.info(
            TAG_PK, "onChannelChatEmotionStateChangeEvent " + event.isShow()
        )
        // The manager learns the chat view state first; then an open chat view hides the PK
        // component via dismiss and a closed one shows it again.
        acrossHall.onChatViewShow(event.isShow())
        if (event.isShow()) {
            acrossHall.dismiss()
        } else {
            acrossHall.show()
        }
    }

    fun onDreamerChangeSubChannelBefore(event: DreamerChangeSubChannelBeforeEvent) {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("onDreamerChangeSubChannelBeforeEvent", event))
        LogUtil.info(TAG_PK, "onDreamerChangeSubChannelBeforeEvent")
        // Leaves before the switch, matching the channel leave handler, so the manager handles
        // both cases the same way.
        acrossHall.leaveCurrentChannel()
    }

    fun onJoinChannelSuccess(event: DreamerJoinChannelSuccessEvent) {
        LogInjectManager.info("Inject_PKGameCoreImpl", arrayOf<Any?>("onJoinChannelSuccess", event))
        LogUtil.info(
            TAG_PK,
            "DreamerJoinChannelSuccessEvent: roundId=" + RoundIdHolder.getAcrossHallRoundId()
        )
        acrossHall.joinChannelSuccess()
    }

}
