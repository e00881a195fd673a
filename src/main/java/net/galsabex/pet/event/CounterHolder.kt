/*
 * Class constructed with an integer count; it declares no members.
 */
package net.galsabex.pet.event

class CounterHolder(count: Int)
