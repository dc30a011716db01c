/*
 * Base FrameLayout for views in a cross-hall PK room. Subclasses supply a log tag, bind
 * AcrossHallGameData and redraw themselves. The shared status property logs every assignment and
 * posts a PkStatusEvent through EventManager whenever the value changes.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yy.mobile.EventManager
import com.yy.mobile.util.log.LogUtil
import kotlin.properties.Delegates
import pkstatus.PkStatusEvent

/**
 * 跨厅PK，房间内的子View需要继承至此
 * */
abstract class BaseAcrossHallGameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 状态变化时打日志，并在值改变时发出状态事件 */
    var mStatus: Int by Delegates.observable(
        -1
    ) { _, old, new ->
        LogUtil.info(logTag, "[跨厅pk状态] new:$new old:$old")
        // Assigning the same value again still logs but posts nothing, so listeners only see real
        // transitions; the first assignment of any value other than -1 always posts.
        if (old != new) {
            EventManager.getInstance().post(PkStatusEvent(new))
        }
    }

    /**
     * Read by the mStatus observer on every assignment.
     */
    protected abstract val logTag: String

    abstract fun refreshView()
    abstract fun bindData(data: AcrossHallGameData)
}
