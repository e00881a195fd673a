/*
 * The row kind is fixed at construction; comment and comment_count are set afterwards and start as
 * null and 0.
 */
package net.galsabex.pet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the comment list: 1 hot title, 2 hot comment, 3 all title, 4 comment.
 */
class CommentListEntity(private val itemType: Int) : MultiItemEntity {
    var comment: Comment? = null
    var comment_count: Int = 0

    /**
     * BaseQuickAdapter's multi-type support reads this to pick the row layout.
     */
    override fun getItemType(): Int = itemType
}
