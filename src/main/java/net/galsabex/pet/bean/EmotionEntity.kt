package net.galsabex.pet.bean

/**
 * An emoji of the emotion keyboard.
 */
class EmotionEntity(var icon: Int, var text: String)
