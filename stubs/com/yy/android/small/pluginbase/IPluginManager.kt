// Stand-in for the host app's plug-in framework: the manager the host hands to a plug-in.
package com.yy.android.small.pluginbase

interface IPluginManager
