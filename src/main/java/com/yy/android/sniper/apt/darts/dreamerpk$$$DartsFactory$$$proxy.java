package com.yy.android.sniper.apt.darts;

import app.pk.core.PkGameCoreImpl;

import com.yy.android.sniper.api.darts.DartsFactory;

import pk.velledor.PkSceneComponent;

/**
 * The plug-in's Darts factory: serves PkSceneComponent with one PkGameCoreImpl for the whole
 * process, however many factories are created.
 */
public class dreamerpk$$$DartsFactory$$$proxy implements DartsFactory {

    private static PkGameCoreImpl pkGameCore;

    @Override
    public Object getDarts(Class<?> cls) {
        if (cls == PkSceneComponent.class) {
            synchronized (dreamerpk$$$DartsFactory$$$proxy.class) {
                if (pkGameCore == null) {
                    pkGameCore = new PkGameCoreImpl();
                }
                return pkGameCore;
            }
        }
        return null;
    }
}
