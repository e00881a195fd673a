package net.galsabex.pet.event

/**
 * A video was removed from a list.
 */
class VideoRemoveEvent @JvmOverloads constructor(
    var type: Int = 0,
    var data: String = ""
)
