/*
 * Mutable record of label, level, score and rank, defaulting to empty/zero.
 */
package net.galsabex.pet.event

class PetStats {
    var label: String = ""
    var level: Int = 0
    var score: Int = 0
    var rank: Int = 0
}
