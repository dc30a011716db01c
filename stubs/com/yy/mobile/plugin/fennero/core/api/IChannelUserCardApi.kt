// Stand-in for the host app's user card (the host serves it through Darts).
package com.yy.mobile.plugin.fennero.core.api

import android.app.Activity
import androidx.fragment.app.FragmentManager

interface IChannelUserCardApi {
    fun show(activity: Activity, fragmentManager: FragmentManager, uid: Long)
}
