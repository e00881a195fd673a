/*
 * Read-only holder for a single dynamic id string, set once.
 */
package net.galsabex.pet.event

class DynamicIdHolder(val dynamicId: String)
