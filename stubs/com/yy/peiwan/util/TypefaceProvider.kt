// Stand-in for the host's typefaces: the system family in the type's style.
package com.yy.peiwan.util

import android.graphics.Typeface
import com.yy.peiwan.item.FontType

object TypefaceProvider {
    @JvmStatic
    fun getTypeface(type: FontType): Typeface = when (type) {
        FontType.Bold -> Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
}
