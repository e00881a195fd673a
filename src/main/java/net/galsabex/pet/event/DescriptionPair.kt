/*
 * Immutable pair holding desc and integralExplain strings, both set once.
 */
package net.galsabex.pet.event

class DescriptionPair(val desc: String, val integralExplain: String)
