package net.galsabex.pet.event

/**
 * Points were earned; the message is shown.
 */
class ScoreEvent @JvmOverloads constructor(
    var message: String = ""
)
