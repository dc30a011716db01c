// Stand-in for the host app's user service (the host serves it through Darts).
package user

import com.yy.core.user.bean.ZyUserInfo

interface UserInfoService {
    fun getCacheUserInfo(uid: Long): ZyUserInfo?
}
