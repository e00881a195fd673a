/*
 * Field-less class; instances carry no data beyond their type.
 */
package net.galsabex.pet.event

class TriggerEvent
