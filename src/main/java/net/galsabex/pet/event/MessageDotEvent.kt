package net.galsabex.pet.event

/**
 * Shows or hides the message dot.
 */
class MessageDotEvent @JvmOverloads constructor(
    var visible: Boolean = false,
    var isShowDot: Boolean = false
)
