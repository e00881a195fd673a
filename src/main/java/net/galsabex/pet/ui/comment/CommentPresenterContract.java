/*
 * Ties the comment presenter to CommentView; it declares no members of its own.
 */
package net.galsabex.pet.ui.comment;

import net.galsabex.pet.base.BasePresenter;

interface CommentPresenterContract extends BasePresenter<CommentView> {
}
