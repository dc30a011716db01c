// Stand-in for the host's Sniper framework: a factory that serves services by their interface.
package com.yy.android.sniper.api.darts;

public interface DartsFactory {
    /** The service for cls, or null when this factory does not serve it. */
    Object getDarts(Class<?> cls);
}
