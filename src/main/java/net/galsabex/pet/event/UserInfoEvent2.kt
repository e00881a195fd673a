package net.galsabex.pet.event

import net.galsabex.pet.bean.UserInfo

/**
 * A user-page fragment received its user.
 */
class UserInfoEvent2 @JvmOverloads constructor(
    var userInfo: UserInfo? = null,
    var id: String = "",
    var tag: String = ""
)
