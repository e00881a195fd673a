package net.galsabex.pet.event

/**
 * Counts of a video changed (like, comment, forward).
 */
class VideoActionEvent @JvmOverloads constructor(
    var videoId: String = "",
    var worksVideoId: String = "",
    var action: Int = 0,
    var loveChange: Int = 0,
    var commentChange: Int = 0,
    var forwardChange: Int = 0
)
