/*
 * Field-less class; an instance signals only through its type.
 */
package net.galsabex.pet.event

class EmptyEvent
