/*
 * Declares the presenter contract for a foster family screen: loading labels and paged
 * evaluations, deleting a comment, and replying to one.
 */
package net.galsabex.pet.ui.foster.family

import net.galsabex.pet.base.BasePresenter

interface FosterPresenter : BasePresenter<FosterView> {

    fun loadLabels(familyId: String)

    fun loadEvaluates(familyId: String, page: Int, labelId: String, isSatisfied: String)

    fun deleteComment(position: Int, commentId: String)

    fun sendReply(familyId: String, commentId: String, content: String, userId: String, position: Int)
}
