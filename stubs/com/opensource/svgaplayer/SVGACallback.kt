// Stand-in for SVGAPlayer (a renderer, not served here): told when an animation ends.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onFinished()
}
