// Stand-in for the host's yyp smart framework: sends a RequestConfig through SmartCaller and
// suspends until the answer.
package com.yy.core.yyp.smart

import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object RequestExecutor {

    suspend fun <T> netSecureWebSuspend(config: RequestConfig): T? {
        val request = SmartRequest().apply {
            callType = config.serviceType
            maxType = config.moduleId
            reqMinType = config.uri
            rspMinType = config.resBrotliUri
            timeout = config.responseTimeOut.toLong()
            args = config.basePara
            params = config.outPriHead?.map { it?.let { p -> SmartParam(p.type, p.name) } }?.toTypedArray()
            resultType = config.outPriCls
        }
        @Suppress("UNCHECKED_CAST")
        val answer = SmartCaller.call(request) as Observable<T>
        return suspendCancellableCoroutine { continuation ->
            val disposable = answer.firstOrError().subscribe(
                { continuation.resume(it) },
                { continuation.resumeWithException(it) }
            )
            continuation.invokeOnCancellation { disposable.dispose() }
        }
    }
}
