/*
 * Stateless class without fields; its type alone conveys the signal.
 */
package net.galsabex.pet.event

class SignalEvent
