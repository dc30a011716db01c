// Stand-in for the host's Sniper framework: a component whose events are bound and unbound.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
