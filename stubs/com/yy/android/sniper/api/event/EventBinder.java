// Stand-in for the host's Sniper framework: binds a target's event handlers.
package com.yy.android.sniper.api.event;

public interface EventBinder<T> {
    void bindEvent(T target);

    void unBindEvent();
}
