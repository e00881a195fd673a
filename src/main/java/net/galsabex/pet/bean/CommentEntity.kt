/*
 * Pairs the comment_count total with the Comment rows in list.
 */
package net.galsabex.pet.bean

/**
 * Reply of comment/get_comment_list.
 */
class CommentEntity : BaseBean() {
    var comment_count: Int = 0
    var list: List<Comment> = ArrayList()
}
