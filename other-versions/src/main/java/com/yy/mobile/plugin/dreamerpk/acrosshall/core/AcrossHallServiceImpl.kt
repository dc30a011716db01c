/*
 * Builds a RequestConfig for each call and sends it through RequestExecutor.netSecureWeb, casting
 * the result to the type each method declares. All three calls share moduleId and serviceType. The
 * query sends sid and ssid with a 15000 timeout value. Both broadcast updates send one encrypted
 * BroadcastResult and differ only in resBrotliUri.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall.core

import com.yy.core.yyp.smart.ParamDescriptor
import com.yy.core.yyp.smart.RequestExecutor
import com.yy.core.yyp.smart.RequestConfig
import com.yy.core.yyp.smart.BroadcastResult
import io.reactivex.Observable

class AcrossHallServiceImpl : AcrossHallApi{




    /**
     * The cast after the call throws ClassCastException if the executor returns something that is
     * not an Observable.
     */
    override fun queryAcrossHall(sid: Long, ssid: Long): Observable<*> {
        return RequestExecutor.netSecureWeb(RequestConfig().apply {
            serviceType = 1
            moduleId = 6588
            uri = 0x65
            resBrotliUri = 0x66
            bodyCompress = true
            responseTimeOut = 15 * 1000
            needNotifyOnError = 0
            // Kept in the same order as outPriHead, so each descriptor names the argument at its
            // own index.
            basePara = arrayOf<Any>(sid, ssid)
            outPriHead = arrayOf(
                ParamDescriptor(0, "sid"),
                ParamDescriptor(0, "ssid")
            )
            outPriCls = String::class.java
        }) as Observable<*>
    }

    override fun updateBroadCast(result: BroadcastResult):String {
        return  RequestExecutor.netSecureWeb(RequestConfig().apply {
            moduleId = 6588
            resBrotliUri = 100
            serviceType = 1
            bodyCompress = true
            needEncrypt = true
            outCls = String::class.java
            basePara = arrayOf<Any>(result)
            // One null descriptor for the single BroadcastResult argument.
            outPriHead = arrayOfNulls<ParamDescriptor>(1)
            outPriCls = String::class.java

        }) as String
    }


    /**
     * Casting to String? lets a null result pass, whereas the cast to String in updateBroadCast
     * throws on null.
     */
    override fun updateToastBroadCast(result: BroadcastResult): String? {
        return RequestExecutor.netSecureWeb(RequestConfig().apply {
            moduleId = 6588
            resBrotliUri = 3333
            serviceType = 1
            bodyCompress = true
            needEncrypt = true
            outCls = String::class.java
            basePara = arrayOf<Any>(result)
            outPriHead = arrayOfNulls<ParamDescriptor>(1)
            outPriCls = String::class.java
        }) as String?
    }
}
