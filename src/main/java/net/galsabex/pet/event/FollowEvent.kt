package net.galsabex.pet.event

/**
 * Follow state of a user changed.
 */
class FollowEvent @JvmOverloads constructor(
    var userId: String = "",
    var followState: Int = 0
)
