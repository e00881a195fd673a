package net.galsabex.pet.event

/**
 * A comment was added to a post.
 */
class CommentAddedEvent @JvmOverloads constructor(
    var id: String = ""
)
