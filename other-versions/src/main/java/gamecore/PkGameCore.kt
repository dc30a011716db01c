/*
 * Adapts an AcrossHallGameManager to the SeltaLixComponent contract: each override logs and
 * forwards to one manager call, so state, visibility, scores, views and user cards all come from
 * it. onCreate binds this instance to an event binder, whose handlers pass channel join, leave,
 * sub-channel switch and chat-emotion changes to the same manager. onPkStart registers the
 * activity and parent view, and onPkEnd unregisters them.
 */
package gamecore

import chatevent.ChannelChatEmotionEvent

import channelevent.SubChannelBeforeEvent
import channelevent.JoinChannelSuccessEvent

import leaveevent.LeaveChannelEvent

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.dreamerpk.acrosshall.AcrossHallGameManager
import com.yy.mobile.util.log.Logger

class PkGameCore : SeltaLixComponent, EventCompat {

    private var eventBinder: EventBinder? = null

    private val service = AcrossHallGameManager()

    override fun getSeltaLixComponentState(): Int {
        // Gives -1 when the manager has no view, otherwise the view's mStatus.
        return service.getView()?.mStatus ?: -1
    }

    override fun getSeltaLixComponentShowState(): Boolean {
        return service.isPanelShown()
    }

    override fun addComponent() {
        Logger.log(TAG, "addComponent")
        service.showView()
    }

    override fun removeComponent() {
        Logger.log(TAG, "removeComponent")
        service.removeView()
    }

    override fun getPkScoreWithUser(): MutableMap<*, *>? {
        return service.getGuestScores()
    }

    override fun componentView(): View? {
        return service.getContainer()
    }

    override fun showCard(uid: Long) {
        Logger.log(TAG, "showCard")
        service.showUserCard(uid)
    }

    override fun onCreate() {
        Logger.log(TAG, "onCreate")
        onEventBind()
    }

    override fun onPkStart(activity: Activity?, parentView: ViewGroup?) {
        Logger.log(TAG, "onPkStart")
        service.register(activity, parentView)
    }

    override fun onPkEnd() {
        Logger.log(TAG, "onPkEnd")
        service.unregister()
    }

    fun onLeaveCurrentChannel(event: LeaveChannelEvent) {
        Logger.log(TAG, "DreamerLeaveCurrentChannelEvent")
        service.leaveChannel()
    }

    fun onChannelChatEmotionStateChange(event: ChannelChatEmotionEvent) {
        Logger.log(TAG, "onChannelChatEmotionStateChangeEvent ${event.isShown}")
        // The resize runs first in both cases: an open emotion panel hides the game view, and a
        // closed one shows the container again.
        service.resizePanel(event.isShown)
        if (event.isShown) {
            service.hideView()
        } else {
            service.showContainer()
        }
    }

    /**
     * This makes the same leaveChannel call as onLeaveCurrentChannel, so a sub-channel switch
     * tears down like a full leave.
     */
    fun onDreamerChangeSubChannelBefore(event: SubChannelBeforeEvent) {
        Logger.log(TAG, "onDreamerChangeSubChannelBeforeEvent")
        service.leaveChannel()
    }

    fun onJoinChannelSuccess(event: JoinChannelSuccessEvent) {
        Logger.log(TAG, "DreamerJoinChannelSuccessEvent")
        service.enterChannel(event.getChannelInfo())
    }

    override fun onEventBind() {
        // Repeated onEventBind calls reuse one binder, but bindEvent still runs each time.
        if (eventBinder == null) {
            eventBinder = SeltaLixEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        // Does nothing if onEventBind never ran.
        eventBinder?.unBindEvent()
    }

    companion object {
        const val TAG = "PKGameCoreImpl-[跨厅pk]"
    }

}
