/*
 * Immutable pair of a pet id string and an integer count.
 */
package net.galsabex.pet.event

class PetCount(val petId: String, val count: Int)
