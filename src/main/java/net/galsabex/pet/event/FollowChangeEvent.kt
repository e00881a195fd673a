package net.galsabex.pet.event

/**
 * Follow state of a user changed.
 */
class FollowChangeEvent @JvmOverloads constructor(
    var userId: String = "",
    var isFollow: Int = 0
)
