/*
 * Field-less marker class; instances carry no data beyond their type.
 */
package net.galsabex.pet.event

class MarkerEvent
