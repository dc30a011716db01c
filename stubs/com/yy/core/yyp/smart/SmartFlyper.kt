// Stand-in for the host's yyp smart framework: creates a service from the registered factories
// and removes broadcast subscriptions.
package com.yy.core.yyp.smart

import java.util.concurrent.CopyOnWriteArrayList

class SmartFlyper private constructor() {

    private val factories = CopyOnWriteArrayList<SmartApiFactory>()

    fun registerFactory(factory: SmartApiFactory) {
        factories += factory
    }

    fun <T> create(cls: Class<T>): T {
        for (factory in factories) {
            factory.getApi(cls)?.let { return cls.cast(it) }
        }
        throw IllegalStateException("no factory serves ${cls.name}")
    }

    fun removeBroadCast(id: String) {
        YypServer.unregister(id)
    }

    /** Drops every registered factory (a host restart; tests call it between runs). */
    fun reset() {
        factories.clear()
    }

    companion object {
        @JvmStatic
        val instance = SmartFlyper()
    }
}
