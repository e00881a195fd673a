/*
 * Immutable pair of a count and a code string; companion is empty.
 */
package net.galsabex.pet.event

class CodeInfo(val count: Int, val code: String) {
    companion object
}
