/*
 * Read-only tag, id and checked flag, all fixed at construction.
 */
package net.galsabex.pet.event

class TagIdFlag(val tag: String, val id: String, val isChecked: Boolean)
