/*
 * Callbacks that CommentPresenter uses to report loaded pages, paging end or failure, add and
 * delete results, and messages to the comment fragment.
 */
package net.galsabex.pet.ui.comment;

import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.bean.CommentBackEntity;
import net.galsabex.pet.bean.CommentEntity;

interface CommentView extends BaseView {
    void showEmptyView();

    void onLoadMoreEnd();

    void onCommentSuccess(CommentBackEntity data);

    void showComments(CommentEntity body);

    void onDeleteSuccess(int position, String message);

    void appendComments(CommentEntity body);

    void showToast(String item);

    void onLoadMoreFail();

    void showCommentError();
}
