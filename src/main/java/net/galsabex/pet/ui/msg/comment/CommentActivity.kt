/*
 * Shows the user's comment or like messages in a paged list with pull-to-refresh. The is_like
 * extra picks the mode, which sets both the message type sent to CommentPresenter and the
 * adapter's like flag. Every reload goes through onAdapterEmpty, which asks for page 1, and
 * load-more asks for the next page. Results come back through showComments and showLoadMoreEnd.
 * Tapping a row opens its post, tapping the avatar opens the user, and a RESULT_OK return reloads
 * the list.
 */
package net.galsabex.pet.ui.msg.comment

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseListToolbarActivity
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity
import net.galsabex.pet.ui.msg.bean.CommentMsg
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.utils.json.GsonHolder.getGson

class CommentActivity : BaseListToolbarActivity<CommentPresenter>(), CommentView {

    private val adapter = CommentAdapter()
    /**
     * Message type sent to the server: 3 for comments, changed to 6 once initData sees is_like
     * true.
     */
    private var msgType = 3

    override fun initView() {
        super.initView()
        // The activity itself is the coroutine scope the presenter launches its requests in.
        presenter = CommentPresenter(this)
    }

    override fun initData() {
        super.initData()

        // The flag is set before the first load below, so every row binds in the right mode.
        adapter.like = intent.getBooleanExtra("is_like", false)
        if (adapter.like) {
            msgType = 6
        }

        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(if (adapter.like) R.string.msg_like else R.string.msg_comment)

        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener { onAdapterEmpty(adapter) }
        findViewById<RecyclerView>(ViewIds.rv_list).adapter = adapter
        // Increments the base class's page counter and requests that page with the same message
        // type.
        adapter.setOnLoadMoreListener({
            page++
            presenter?.loadMsgList(page, msgType)
        }, findViewById<RecyclerView>(ViewIds.rv_list))
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position -> openDynamicInfo(position) }
        // Child clicks come from the avatar view that the adapter's view holder registers.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, pos -> openUserInfo(pos) }

        // Same path as pull-to-refresh: the first load of page 1.
        onAdapterEmpty(adapter)
    }

    /**
     * Shared reload path for the first load, pull-to-refresh and a RESULT_OK return: after the
     * base handling it always requests page 1 of the current type.
     */
    override fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        presenter?.loadMsgList(1, msgType)
    }

    override fun showComments(data: MutableList<CommentMsg>) {
        loadData(adapter, data)
    }

    override fun showLoadMoreEnd() {
        onLoadMoreEnd(adapter)
    }

    private fun openUserInfo(position: Int) {
        adapter.getItem(position)?.let {
            // Like messages open the user who liked, and comment messages open the commenter; the
            // chosen info is passed as JSON text.
            val info = if (adapter.like) it.follow_user_info else it.comment_user_info
            var intent = Intent(this, UserInfoActivity::class.java)
            intent.putExtra("user_info", getGson().toJson(info))
            startActivity(intent)
        }
    }

    private fun openDynamicInfo(position: Int) {
        adapter.getItem(position)?.let {
            if (checkDynamicsStatus(it.video_info)) {
                var intent = Intent(this, DynamicInfoActivity::class.java)
                intent.putExtra("dynamic", it.video_info)
                intent.putExtra("show_comment", true)
                startActivityForResult(intent, 100)
            }
        }
    }

    // Only status 1 can be opened; the known other states show a hint.
    private fun checkDynamicsStatus(dynamics: Dynamics): Boolean {
        when (dynamics.status) {
            1 -> return true
            2 -> ToastUtils.showShort(R.string.dynamics_tip_status_in_review)
            3 -> ToastUtils.showShort(R.string.dynamics_tip_status_not_pass)
            4 -> ToastUtils.showShort(R.string.dynamics_tip_status_off_shelf)
            5 -> ToastUtils.showShort(R.string.dynamics_tip_status_deleted)
        }

        // Reached for statuses 2 to 5 and for any unlisted status, which shows no toast.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code is not compared, so any child screen returning RESULT_OK refreshes from
        // page 1.
        if (resultCode == Activity.RESULT_OK) {
            onAdapterEmpty(adapter)
        }
    }
}
