/*
 * Read-only holder for one item id string, set at construction.
 */
package net.galsabex.pet.event

class ItemIdHolder(val id: String)
