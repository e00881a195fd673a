package net.galsabex.pet.event

/**
 * Counts of a work changed.
 */
class WorkCountEvent @JvmOverloads constructor(
    var type: Int = 0,
    var videoId: String = "",
    var worksId: String = "",
    var loveCount: Int = 0,
    var commentCount: Int = 0,
    var forwardCount: Int = 0
)
