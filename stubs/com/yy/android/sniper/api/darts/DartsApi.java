// Stand-in for the host's Sniper framework: the registry of Darts factories, asked in order.
package com.yy.android.sniper.api.darts;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DartsApi {

    private static final List<DartsFactory> FACTORIES = new CopyOnWriteArrayList<>();

    private DartsApi() {
    }

    public static void init(DartsFactory[] factories) {
        Collections.addAll(FACTORIES, factories);
    }

    public static <T> T getDartsNullable(Class<T> cls) {
        for (DartsFactory factory : FACTORIES) {
            Object service = factory.getDarts(cls);
            if (service != null) {
                return cls.cast(service);
            }
        }
        return null;
    }

    /** Drops every registered factory (a host restart; tests call it between runs). */
    public static void reset() {
        FACTORIES.clear();
    }
}
