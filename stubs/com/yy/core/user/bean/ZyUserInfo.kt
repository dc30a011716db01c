// Stand-in for the host app's user info.
package com.yy.core.user.bean

data class ZyUserInfo(val nick: String?)
