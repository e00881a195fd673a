/*
 * Carries only the comment text, which defaults to empty.
 */
package net.galsabex.pet.bean

/**
 * A comment of a list.
 */
class CommentListBean {
    var comment_content: String = ""
}
