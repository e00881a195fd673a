package net.galsabex.pet.event

/**
 * A video was removed from a list (type 3: data is the deleted works video id): the same event as [PayloadEvent].
 */
typealias VideoRemoveEvent = PayloadEvent
