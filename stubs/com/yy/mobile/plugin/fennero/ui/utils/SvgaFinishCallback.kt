// Stand-in for the host's SVGA callback that only cares about the end of the animation.
package com.yy.mobile.plugin.fennero.ui.utils

import com.opensource.svgaplayer.SVGACallback

abstract class SvgaFinishCallback : SVGACallback
