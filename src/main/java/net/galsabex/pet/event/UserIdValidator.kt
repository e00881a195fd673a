/*
 * Class built from a user id string; it declares no members.
 */
package net.galsabex.pet.event

class UserIdValidator(userId: String)
