package net.galsabex.pet.event

/** A user was shielded (count 1) or unshielded (count 0): the same event as [FollowShieldEvent]. */
typealias UserCount = FollowShieldEvent
