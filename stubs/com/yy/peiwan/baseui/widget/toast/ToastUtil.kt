// Stand-in for the host's toast helper.
package com.yy.peiwan.baseui.widget.toast

import android.widget.Toast
import com.yy.mobile.config.BasicConfig

object ToastUtil {
    @JvmStatic
    fun show(msg: String?) {
        val context = BasicConfig.getInstance().appContext ?: return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
