package net.galsabex.pet.events

/**
 * Posted once a payment password has been set for the first time.
 */
class PayPasswordSetEvent
