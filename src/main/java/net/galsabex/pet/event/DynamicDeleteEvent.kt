package net.galsabex.pet.event

/**
 * A post was deleted: the same event as [DynamicIdHolder], which the share dialog posts once the server
 * accepts the delete (or remove).
 */
typealias DynamicDeleteEvent = DynamicIdHolder
