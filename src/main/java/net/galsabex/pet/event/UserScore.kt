/*
 * Immutable pair of a user id string and an integer count.
 */
package net.galsabex.pet.event

class UserScore(val userId: String, val count: Int)
