package net.galsabex.pet.event

/**
 * A user was shielded or unshielded.
 */
class FollowShieldEvent @JvmOverloads constructor(
    var userId: String = "",
    var shield: Int = 0,
    var shieldState: Int = 0,
    var isShield: Boolean = false
)
