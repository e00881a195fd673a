package net.galsabex.pet.event

/**
 * The user signed out (or the session expired): the same event as [LogoutEvent]; the "my" tab clears what it shows.
 */
typealias ClearUserInfoEvent = LogoutEvent
