package net.galsabex.pet.events

/**
 * Posted once a payment password has been set for the first time: the same event as
 * [net.galsabex.pet.event.WalletUpdateEvent], which reloads the wallet overview.
 */
typealias PayPasswordSetEvent = net.galsabex.pet.event.WalletUpdateEvent
