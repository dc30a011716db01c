// Stand-in for SVGAPlayer (a renderer, not served here): completes on the main thread without a
// download.
package com.opensource.svgaplayer

import android.os.Handler
import android.os.Looper
import java.net.URL

class SVGAParser private constructor() {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        Handler(Looper.getMainLooper()).post { callback.onComplete(SVGAVideoEntity(url)) }
    }

    companion object {
        private val INSTANCE = SVGAParser()

        @JvmStatic
        fun shareParser(): SVGAParser = INSTANCE
    }
}
