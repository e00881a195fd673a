package net.galsabex.pet.event

/**
 * The user a comment screen points at changed.
 */
class UserChangeEvent @JvmOverloads constructor(
    var userId: String = ""
)
