// Stand-in for the host's Sniper framework: the base of generated event binders. Subscriptions
// feed mProjectConsumer, which hands each event to projectEventConsume.
package com.yy.android.sniper.api.event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventProxy<T> implements EventBinder<T> {

    protected final AtomicBoolean invoke = new AtomicBoolean(false);

    protected T target;

    protected final List<Disposable> mSniperDisposableList = new CopyOnWriteArrayList<>();

    protected final Consumer<Object> mProjectConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            projectEventConsume(event);
        }
    };

    public abstract void projectEventConsume(Object event);

    @Override
    public void unBindEvent() {
        for (Disposable disposable : mSniperDisposableList) {
            disposable.dispose();
        }
        mSniperDisposableList.clear();
        invoke.set(false);
    }
}
