package net.galsabex.pet.event

/**
 * The session ended on the server (4040/4041): the same event as [LogoutEvent], which the main screen handles.
 */
typealias LoginExpiredEvent = LogoutEvent
