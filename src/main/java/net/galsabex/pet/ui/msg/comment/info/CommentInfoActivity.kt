/*
 * Shows a video's comments around one comment and lets the user reply to, like or delete them,
 * handing each action to CommentInfoPresenter, which calls back through the TopicView methods
 * below. initView reads the ids from the intent, wires the list, the reply dialog and the click
 * handlers, then starts the first load. Each loaded page flows into showComments, which replaces
 * or appends list data depending on isFirstLoad. page counts up on load-more and back down on
 * failure. selectedComment decides whether a sent reply targets a comment or the video itself, and
 * isLiking blocks a second like until onLikeSuccess.
 */
package net.galsabex.pet.ui.msg.comment.info

import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.msg_activity_comment_info.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseActivity
import net.galsabex.pet.event.PrivateChatEvent
import net.galsabex.pet.event.WorkCountEvent
import net.galsabex.pet.ui.comment.CommentDialogFragment
import net.galsabex.pet.ui.comment.ReplyInputCallback
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.AlertDialogListener
import net.galsabex.pet.ui.msg.bean.CommentInfoMsg
import net.galsabex.pet.ui.msg.bean.CommentInfoMsgData
import net.galsabex.pet.utils.AppUtils
import net.galsabex.pet.utils.DialogHelper
import org.greenrobot.eventbus.EventBus

class CommentInfoActivity : BaseActivity<CommentInfoPresenter>(), CommentInfoContract.TopicView {
    override fun initPresenter() {
        presenter = CommentInfoPresenter()
    }

    private lateinit var mVideoId: String
    private lateinit var mCommentId: String
    private lateinit var mVideoUserId: String // 视频的用户id

    /**
     * The comment being replied to; null means the reply goes to the video with an empty comment
     * id.
     */
    private var selectedComment: CommentInfoMsg? = null
    /**
     * Set before a like request and cleared in onLikeSuccess.
     */
    private var isLiking = false
    private val adapter = CommentInfoAdapter()
    private var page = 1 // 分页参数

    /**
     * True until a result arrives: showComments then replaces the list, and later pages are
     * appended.
     */
    private var isFirstLoad = true

    /**
     * One dialog instance is reused for every reply, so its text and target come from the callback
     * below.
     */
    private val commentDialog = CommentDialogFragment()


    override fun getLayoutId(): Int {
        return R.layout.msg_activity_comment_info
    }

    override fun initView() {
        // Missing extras become empty strings, so the lateinit fields are set before any presenter
        // call.
        mVideoId = intent.getStringExtra("works_video_id") ?: ""
        mCommentId = intent.getStringExtra("comment_id") ?: ""
        mVideoUserId = intent.getStringExtra("user_id") ?: ""
        ll_toolbar_left.setOnClickListener {
            finish()
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_list.layoutManager = layoutManager
        rv_list.adapter = adapter
        // Page is bumped before the request and rolled back in showLoadMoreFail if it fails.
        adapter.setOnLoadMoreListener({
            page++
            presenter?.loadComments(mVideoId, mCommentId, page)
        }, rv_list)


        adapter.setOnItemClickListener { _, _, position ->
            val msg = adapter.getItem(position)
            if (msg != null) {
                // Replying to one's own comment is refused by comparing the stored user_id with
                // the comment author's id.
                if (SPUtils.getInstance().getString("user_id", "") == msg.user_info.user_id) {
                    ToastUtils.showShort(R.string.base_tip_not_comment_self)
                    return@setOnItemClickListener
                }

                selectedComment = msg
                commentDialog.show(supportFragmentManager, "comment_info")
            }
        }
        tv_comment.setOnClickListener {
            if (!AppUtils.isLogin()) {
                goToLogin()
            } else {
                // The draft lives in tv_comment, so an empty field resets the target to the video,
                // while a leftover draft keeps the earlier target.
                if (tv_comment.text.isEmpty()) {
                    selectedComment = null
                }
                commentDialog.show(supportFragmentManager, "comment_info")
            }
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val msg = adapter.getItem(position)
            if (msg != null) {
                if (view.id == R.id.tv_like) {
                    // A second tap while a like request is pending is ignored.
                    if (isLiking) {
                        return@setOnItemChildClickListener
                    }
                    if (SPUtils.getInstance().getString("user_id", "") == msg.user_info.user_id) {
                        ToastUtils.showShort(R.string.base_tip_not_like_self_comment)
                        return@setOnItemChildClickListener
                    }
                    isLiking = true
                    // The row position is passed along so onLikeSuccess can update that same row.
                    presenter?.likeComment(mVideoId, msg.user_info.user_id, msg.comment_id, msg.target_cid, msg.comment_content, position)
                } else if (view.id == R.id.tv_delete) {
                    showDeleteDialog(msg)
                }
            }
        }

        commentDialog.setListener(object : ReplyInputCallback {
            override fun getHintText(): String {
                return if (selectedComment != null)
                    getString(R.string.base_format_hint_comment, selectedComment?.user_info?.nick_name)
                else tv_comment.hint.toString()
            }

            override fun getReplyContent(): String {
                return tv_comment.text.toString()
            }

            // The dialog writes its draft back into tv_comment, which keeps it after the dialog
            // closes.
            override fun setReplyContent(s: String?) {
                tv_comment.text = s
            }

            override fun sendReply(s: String?) {
                sendCommentText(s)
            }

        })
        loadComments()

    }

    /**
     * The presenter deletes only on confirm, using the video id and this comment's id; cancel does
     * nothing.
     */
    private fun showDeleteDialog(msg: CommentInfoMsg) {
        val title = getString(R.string.base_notice)
        val hint = resources.getString(R.string.base_del_tip)
        val confirmName = resources.getString(R.string.msg_delete)
        val cancelName = resources.getString(R.string.base_cancel)
        val listener = object : AlertDialogListener {
            override fun onConfirm(dialog: AlertDialogFragment, view: View) {
                presenter?.deleteComment(mVideoId, msg.comment_id)
            }

            override fun onCancel(dialog: AlertDialogFragment, view: View) {
            }
        }
        DialogHelper.showAlertDialog(title, hint, confirmName, cancelName, listener, supportFragmentManager, "delete_comment")
    }

    /**
     * Marks the next result as a fresh list and requests the current page, which is 1 on the first
     * call.
     */
    override fun loadComments() {
        isFirstLoad = true
        presenter?.loadComments(mVideoId, mCommentId, page)
    }

    private fun sendCommentText(s: String?) {
        if (s.isNullOrEmpty()) {
            return
        }
        var commentId = ""
        var targetId = ""//回复评论人的id
        if (selectedComment != null) {
            // For example, replying to a comment whose author id is "0" sends mVideoUserId as
            // targetId.
            commentId = selectedComment?.comment_id!!
            targetId = selectedComment?.user_info?.user_id ?: mVideoUserId
            if (targetId == "0") {
                targetId = mVideoUserId
            }
        }
        // s is non-empty here because of the early return above.
        presenter?.sendComment(mVideoId, s!!, targetId, commentId, mVideoUserId)
    }

    override fun showComments(data: CommentInfoMsgData) {
        if (isFirstLoad) {
            isFirstLoad = false
            adapter.setNewData(data.list)
            // Load-more is switched back on whenever a fresh list replaces the old one.
            adapter.setEnableLoadMore(true)

            tv_toolbar_title.text = getString(R.string.base_format_count_comment, data.comment_count)
            rv_list.scrollToPosition(0)
        } else {
            adapter.addData(data.list)
            adapter.loadMoreComplete()
        }
        // Paging ends when the rows shown match the total, for example 20 + 5 = 25 rows against a
        // comment_count of 25.
        if (adapter.itemCount == data.comment_count) {
            showLoadMoreEnd()
        }
    }

    override fun showLoadMoreEnd() {
        adapter.loadMoreEnd()
    }

    override fun showLoadMoreFail() {
        // Only a failed load-more page is rolled back. If page went from 1 to 2 and failed, it
        // returns to 1, so the next scroll asks for page 2 again.
        if (!isFirstLoad && page > 1) {
            page--
        }
        adapter.loadMoreFail()
    }

    override fun onLikeSuccess(position: Int, taskCount: Int) {
        isLiking = false
        val msg = adapter.getItem(position)
        if (msg != null) {
            // A taskCount of -1 leaves task_count unchanged.
            if (taskCount != -1) {
                msg.task_count = taskCount
            }
            // For example, a comment with is_zan 1 and zan_count 5 becomes 0 and 4; one with
            // is_zan 0 and zan_count 5 becomes 1 and 6.
            if (msg.is_zan == 0) {
                msg.is_zan = 1
                msg.zan_count += 1
            } else {
                msg.is_zan = 0
                msg.zan_count -= 1
            }
            adapter.notifyItemChanged(position)
            // Notifies EventBus subscribers with the liked comment's author id.
            EventBus.getDefault().post(PrivateChatEvent(msg.user_info.user_id))
        }
    }

    override fun onCommentSent() {
        // 清空评论内容
        tv_comment.text = null
        // Both the activity field and the dialog's own text are cleared, so the next reply starts
        // empty.
        commentDialog.clearText()
        // dismissAllowingStateLoss does not throw if the activity state has already been saved.
        commentDialog.dismissAllowingStateLoss()

        // Posts a WorkCountEvent of type 1 for this video to EventBus subscribers.
        val event = WorkCountEvent()
        event.videoId = mVideoId
        event.type = 1
        EventBus.getDefault().post(event)
    }
}
