package net.galsabex.pet.event

/**
 * A music clip was cut.
 */
class CutAudioEvent @JvmOverloads constructor(
    var tag: Int = 0,
    var start: Int = 0,
    var end: Int = 0,
    var path: String = ""
)
