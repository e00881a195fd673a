package net.galsabex.pet.event

/**
 * A music clip was cut.
 */
class CutAudioEvent @JvmOverloads constructor(
    var tag: String = "",
    var start: Long = 0L,
    var end: Long = 0L,
    var path: String = ""
)
