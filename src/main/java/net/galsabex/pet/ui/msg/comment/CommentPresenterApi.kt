/*
 * Presenter contract bound to CommentView, adding no members of its own.
 */
package net.galsabex.pet.ui.msg.comment

import net.galsabex.pet.base.IPresenter

interface CommentPresenterApi : IPresenter<CommentView>
