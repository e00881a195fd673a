/*
 * Read-only tag string with a checked flag; also takes an index.
 */
package net.galsabex.pet.event

class TagFlag(val tag: String, index: Int, val isChecked: Boolean)
