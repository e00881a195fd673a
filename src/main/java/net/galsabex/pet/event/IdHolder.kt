/*
 * Read-only holder for a single id string, set once.
 */
package net.galsabex.pet.event

class IdHolder(val id: String)
