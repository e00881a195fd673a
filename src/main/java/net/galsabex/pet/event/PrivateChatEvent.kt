package net.galsabex.pet.event

/**
 * Opens a private chat.
 */
class PrivateChatEvent @JvmOverloads constructor(
    var userId: String = "",
    var pageTag: String = ""
)
