// Stand-in for SVGAPlayer (a renderer, not served here): a parsed animation. Nothing is
// downloaded, so every animation is taken as 3 s at 20 frames a second.
package com.opensource.svgaplayer

import java.net.URL

class SVGAVideoEntity(val url: URL) {
    val FPS = 20
    val frames = 60
}
