// Stand-in for the host's basic config: the application context the host sets at start.
package com.yy.mobile.config

import android.content.Context

class BasicConfig private constructor() {

    var appContext: Context? = null

    companion object {
        private val INSTANCE = BasicConfig()

        @JvmStatic
        fun getInstance(): BasicConfig = INSTANCE
    }
}
