package net.galsabex.pet.event

import net.galsabex.pet.bean.UserInfo

/**
 * Any read of userInfo fails, so callers must not touch it.
 */
class UserInfoProvider {

    // No user info is held here; reading it always throws.
    val userInfo: UserInfo
        get() = throw NullPointerException()

}
