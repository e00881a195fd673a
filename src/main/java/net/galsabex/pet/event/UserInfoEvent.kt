package net.galsabex.pet.event

import net.galsabex.pet.bean.UserInfo

/**
 * The user whose page is shown.
 */
class UserInfoEvent @JvmOverloads constructor(
    var userInfo: UserInfo? = null
)
