package net.galsabex.pet.event

/**
 * EventBus marker event: carries no data.
 */
class ShowLikeTabEvent
