/*
 * Holds a mutable text that starts empty; constructor also takes an index.
 */
package net.galsabex.pet.event

class TextState(index: Int) {
    var text: String = ""
}
