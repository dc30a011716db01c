// Stand-in for the host's image loader, on Glide.
package com.yy.common.Image

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

class ImageManager private constructor() {

    fun loadImage(
        url: String, view: ImageView, width: Int, height: Int, circleCrop: Boolean,
        listener: RequestListener<Drawable>?, skipMemoryCache: Boolean
    ) {
        if (!isActivityValid(view.context)) return
        var request = Glide.with(view).load(url).skipMemoryCache(skipMemoryCache).listener(listener)
        if (width > 0 && height > 0) request = request.override(width, height)
        if (circleCrop) request = request.circleCrop()
        request.into(view)
    }

    /** False for a finishing or destroyed activity; any other context is valid. */
    fun isActivityValid(context: Context?): Boolean {
        val activity = context as? Activity ?: return context != null
        return !activity.isFinishing && !activity.isDestroyed
    }

    companion object {
        private val INSTANCE = ImageManager()

        @JvmStatic
        fun instance(): ImageManager = INSTANCE
    }
}
