package net.galsabex.pet.event

/**
 * Daily sign-in state.
 */
class SignEvent @JvmOverloads constructor(
    var isSigned: Boolean = false
)
