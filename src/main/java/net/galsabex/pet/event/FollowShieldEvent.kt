/*
 * count is a read-only view of shield, so shield 1 always reads as count 1.
 */
package net.galsabex.pet.event

/**
 * A user was shielded or unshielded; count is the same flag as shield (the name [UserCount] readers use).
 */
class FollowShieldEvent @JvmOverloads constructor(
    var userId: String = "",
    var shield: Int = 0,
    var shieldState: Int = 0,
    var isShield: Boolean = false
) {
    val count: Int
        get() = shield
}
