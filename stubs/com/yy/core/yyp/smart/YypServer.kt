// Stand-in for the PK server, beside SmartCaller. Whoever plays the server sets how it answers
// each (maxType, minType) request; push delivers a broadcast on the main thread to every
// subscription of (maxType, rspMinType).
package com.yy.core.yyp.smart

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object YypServer {

    private class Subscription(val maxType: Int, val rspMinType: Int, val receiver: (String) -> Unit)

    private val answers = ConcurrentHashMap<Pair<Int, Int>, (Map<String, Any?>) -> String?>()
    private val subscriptions = ConcurrentHashMap<String, Subscription>()
    private val ids = AtomicLong()

    /** Sets how the server answers requests of (maxType, minType): null means no answer. */
    @JvmStatic
    fun answer(maxType: Int, minType: Int, handler: (Map<String, Any?>) -> String?) {
        answers[maxType to minType] = handler
    }

    @JvmStatic
    fun push(maxType: Int, rspMinType: Int, json: String) {
        val deliver = Runnable {
            subscriptions.values.filter { it.maxType == maxType && it.rspMinType == rspMinType }
                .forEach { it.receiver(json) }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else Handler(Looper.getMainLooper()).post(deliver)
    }

    /** Forgets every answer and subscription (a server restart; tests call it between runs). */
    @JvmStatic
    fun reset() {
        answers.clear()
        subscriptions.clear()
    }

    internal fun request(maxType: Int, minType: Int, args: Map<String, Any?>): String? {
        val handler = answers[maxType to minType] ?: return null
        return handler(args)
    }

    internal fun register(maxType: Int, rspMinType: Int, receiver: (String) -> Unit): String {
        val id = "sub-${ids.incrementAndGet()}"
        subscriptions[id] = Subscription(maxType, rspMinType, receiver)
        return id
    }

    internal fun unregister(id: String) {
        subscriptions.remove(id)
    }
}
