package net.galsabex.pet.event

/**
 * The real-name check was submitted: the same event as [WalletRefreshEvent], which reloads the wallet overview.
 */
typealias AuthSuccessEvent = WalletRefreshEvent
