/*
 * Read-only holder for one content string, fixed at construction.
 */
package net.galsabex.pet.event

class ContentHolder(val content: String)
