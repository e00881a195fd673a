package net.galsabex.pet.event

/**
 * Sign-in state changed.
 */
class LoginStateEvent @JvmOverloads constructor(
    var isLogin: Boolean = false
)
