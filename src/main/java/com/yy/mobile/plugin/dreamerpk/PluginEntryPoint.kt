/*
 * Acts as the plugin's single entry point for the host framework. `initialize` first obtains
 * `PluginBus`, then registers Darts factories, then runs `initCore`, which refreshes the SVGA
 * config, calls the PK scene component's `onCreate` and registers an API factory. Later,
 * `mainEntry` routes intent actions to that same component's start and end hooks. `terminate` does
 * nothing.
 */
package com.yy.mobile.plugin.dreamerpk

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup

import api.factory.ApiRegistry

import com.alibaba.android.arouter.facade.annotation.PluginInitalizer
import com.alibaba.android.arouter.facade.template.IPluginInitalizer
import com.example.configcenter.Publess
import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.annotation.sneak.DartsInitialize
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.android.sniper.apt.darts.`dreamerpk$$$DartsFactory$$$proxy`
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.plugin.dreamerpk.acrosshall.config.PkSvgaConfig
import com.yy.mobile.util.log.LogUtil

import pk.velledor.PkSceneComponent

import locator.ServiceLocator

import v9.a

/**
 * An enum with one constant gives a singleton that the JVM creates once.
 */
enum class PluginEntryPoint : IPluginEntryPoint {
    INSTANCE;

    @PluginInitalizer
    @JvmField
    var initalizer: IPluginInitalizer? = null

    private fun initCore() {
        Publess.of(PkSvgaConfig::class.java).update()

        // If no `PkSceneComponent` is registered, `onCreate` is skipped silently.
        ServiceLocator.get(PkSceneComponent::class.java)?.onCreate()
        SmartFlyper.instance.registerFactory(ApiRegistry())
    }

    @DartsInitialize
    fun dartsInitialize() {
        DartsApi.init(arrayOf<DartsFactory>(`dreamerpk$$$DartsFactory$$$proxy`()))
        DartsApi.init(arrayOf<DartsFactory>(`dreamerpk$$$DartsFactory$$$proxy`()))
    }

    /**
     * The two `a.d` calls surround the whole setup with the same tag string.
     */
    override fun initialize(manager: IPluginManager) {
        LogUtil.info("dreamerpkEntry-[跨厅pk]", "initialize() called with: manager = $manager")
        a.d.j("@PluginInitialize_dreamerpk")
        // The returned value is unused.
        PluginBus.get()
        //initdarts注入
        dartsInitialize()
        //核心初始化
        initCore()
        a.d.l("@PluginInitialize_dreamerpk")
    }

    /**
     * Nothing set up in `initialize` is undone here.
     */
    override fun terminate(manager: IPluginManager) {

    }

    override fun mainEntry(intent: Intent, activity: Activity?, parentView: ViewGroup?) {

        // Intents without an action return before logging.
        val action = intent.action ?: return

        LogUtil.info("dreamerpkEntry-[跨厅pk]", "main entry action: $action")

        // Other actions are logged but ignored, and matching is exact and case-sensitive.
        when (action) {
            "PK_START" -> {
                // If ServiceLocator.get returns null, the start call is skipped without any log; activity and
                // parentView are passed on even when null.
                ServiceLocator.get(PkSceneComponent::class.java)?.onPkStart(activity, parentView)
            }
            "PK_END" -> {
                // As with start, a missing component skips the end call silently.
                ServiceLocator.get(PkSceneComponent::class.java)?.onPkEnd()
            }
        }
    }
}
