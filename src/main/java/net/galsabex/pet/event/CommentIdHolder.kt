/*
 * Read-only holder for a single comment id string, set once.
 */
package net.galsabex.pet.event

class CommentIdHolder(val commentId: String)
