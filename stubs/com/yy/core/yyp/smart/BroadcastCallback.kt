// Stand-in for the host's yyp smart framework: receives each broadcast of a subscription.
package com.yy.core.yyp.smart

abstract class BroadcastCallback<T> : SmartResult() {
    abstract fun onNext(json: T?)
}
