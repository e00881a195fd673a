package net.galsabex.pet.event

/**
 * The comment count of a post.
 */
class CommentCountEvent @JvmOverloads constructor(
    var count: Int = 0
)
