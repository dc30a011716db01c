// Stand-in for the host's router: the plug-in initializer type.
package com.alibaba.android.arouter.facade.template

interface IPluginInitalizer
