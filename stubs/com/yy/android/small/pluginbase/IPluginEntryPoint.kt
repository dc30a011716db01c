// Stand-in for the host app's plug-in framework: the entry point the host calls.
package com.yy.android.small.pluginbase

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup

interface IPluginEntryPoint {
    fun initialize(manager: IPluginManager)

    fun terminate(manager: IPluginManager)

    fun mainEntry(intent: Intent, activity: Activity?, parentView: ViewGroup?)
}
