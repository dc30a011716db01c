/*
 * Connects a PkGameCoreImpl to the global EventManager for four channel events: joining a channel,
 * leaving the current channel, switching sub-channel, and chat emotion state changes. bindEvent
 * subscribes every event type through the shared mProjectConsumer. projectEventConsume then routes
 * each incoming event to the matching handler on the bound target. The invoke flag is the shared
 * state that gates both subscribing and dispatching.
 */
package pk.velledor;

import chatevents.ChannelChatEmotionStateEvent;

import channelevents.DreamerChangeSubChannelBeforeEvent;
import channelevents.DreamerJoinChannelSuccessEvent;

import leaveevents.DreamerLeaveCurrentChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventManager;

import app.pk.core.PkGameCoreImpl;

public class PkEventBinder extends EventProxy<PkGameCoreImpl> {

    public void subscribeToEvents(PkGameCoreImpl pkSceneComponent) {
        // compareAndSet makes the binding happen only once. A later call with a different
        // component leaves the first target and its subscriptions unchanged.
        if (invoke.compareAndSet(false, true)) {
            this.target = pkSceneComponent;
            // Each subscription handle is stored in mSniperDisposableList so it is held alongside
            // the proxy.
            mSniperDisposableList.add(EventManager.getDefault().on(DreamerJoinChannelSuccessEvent.class).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventManager.getDefault().on(DreamerLeaveCurrentChannelEvent.class).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventManager.getDefault().on(DreamerChangeSubChannelBeforeEvent.class).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventManager.getDefault().on(ChannelChatEmotionStateEvent.class).subscribe(mProjectConsumer));
        }
    }

    @Override 
    public void bindEvent(PkGameCoreImpl pkSceneComponent) {
        subscribeToEvents(pkSceneComponent);
    }

    public void projectEventConsume(Object event) {
        // Events are forwarded only while invoke is true. This keeps any event from reaching a
        // target that subscribeToEvents has not yet set.
        if (invoke.get()) {
            // The checks are separate ifs rather than else-ifs, so an event that is an instance of
            // more than one of these types reaches each matching handler.
            if (event instanceof DreamerJoinChannelSuccessEvent) {
                target.onJoinChannelSuccess((DreamerJoinChannelSuccessEvent) event);
            }

            if (event instanceof DreamerLeaveCurrentChannelEvent) {
                target.onLeaveCurrentChannel((DreamerLeaveCurrentChannelEvent) event);
            }

            if (event instanceof DreamerChangeSubChannelBeforeEvent) {
                target.onDreamerChangeSubChannelBefore((DreamerChangeSubChannelBeforeEvent) event);
            }

            if (event instanceof ChannelChatEmotionStateEvent) {
                target.onChannelChatEmotionStateChange((ChannelChatEmotionStateEvent) event);
            }
        }
    }
}
