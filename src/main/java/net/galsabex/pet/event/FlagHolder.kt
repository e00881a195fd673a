/*
 * Read-only holder of one boolean, isEnabled, fixed at construction.
 */
package net.galsabex.pet.event

class FlagHolder(val isEnabled: Boolean)
