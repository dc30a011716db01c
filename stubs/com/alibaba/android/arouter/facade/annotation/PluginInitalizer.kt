// Stand-in for the host's router: marks the field the host fills with the plug-in's initializer.
package com.alibaba.android.arouter.facade.annotation

@Target(AnnotationTarget.FIELD)
annotation class PluginInitalizer
