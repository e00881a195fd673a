/*
 * Stateless class with no fields; only its type carries meaning.
 */
package net.galsabex.pet.event

class PingEvent
