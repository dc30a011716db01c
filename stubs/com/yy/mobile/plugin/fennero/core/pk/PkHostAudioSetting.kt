// Stand-in for the host app's PK audio setting: a setting code and its value.
package com.yy.mobile.plugin.fennero.core.pk

data class PkHostAudioSetting(val code: Int, val value: Int)
