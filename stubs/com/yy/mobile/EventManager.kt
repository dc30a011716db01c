// Stand-in for the host app's event bus: one bus for the process, posting to Rx subscribers by event class.
package com.yy.mobile

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EventManager private constructor() {

    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> on(cls: Class<T>): Observable<T> = bus.ofType(cls)

    companion object {
        private val INSTANCE = EventManager()

        @JvmStatic
        fun getInstance(): EventManager = INSTANCE

        @JvmStatic
        fun getDefault(): EventManager = INSTANCE
    }
}
