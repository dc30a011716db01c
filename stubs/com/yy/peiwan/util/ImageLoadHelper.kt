// Stand-in for the host's image helper, on Glide.
package com.yy.peiwan.util

import android.widget.ImageView
import com.yy.common.Image.ImageManager

object ImageLoadHelper {
    @JvmStatic
    fun load(view: ImageView, url: String) {
        ImageManager.instance().loadImage(url, view, -1, -1, false, null, false)
    }
}
