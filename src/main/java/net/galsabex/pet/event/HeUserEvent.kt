package net.galsabex.pet.event

/**
 * Opens the user page of another user.
 */
class HeUserEvent @JvmOverloads constructor(
    var pageTag: String = "",
    var userId: String = ""
)
