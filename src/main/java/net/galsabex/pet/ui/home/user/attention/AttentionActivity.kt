/*
 * Shows a paged list of users linked to a user, chosen by the "type" extra, and lets the viewer
 * open a user's page or toggle following them. initView reads the type, sets the toolbar title and
 * picks whose list to load: the stored login id for types 1, 2 and 5, or the "id" extra for 3 and
 * 4. It then wires refresh, load-more, item click and follow-button click, and loads page 1. The
 * presenter reports back through showList, showLoadFailed, showToast and onFollowChanged. The
 * requesting flag links the follow tap to those callbacks.
 */
package net.galsabex.pet.ui.home.user.attention

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseListActivity
import net.galsabex.pet.ui.he.HeActivity
import net.galsabex.pet.ui.home.user.attention.contract.AttentionView
import net.galsabex.pet.utils.AppUtils
import net.galsabex.pet.utils.json.GsonHolder

class AttentionActivity : BaseListActivity<AttentionPresenter>(), AttentionView {
    private val adapter = AttentionAdapter()
    // 1: my attention, 2: my fans, 3: another user's attention, 4: another user's fans, 5: fans
    private var type : Int = -1
    private var userId = ""
    // Blocks further follow requests until the pending one is answered
    private var requesting = false

    companion object {
    }
    /**
     * Must run before anything in this class uses presenter, so initView calls it right after
     * super.initView.
     */
    private fun initPresenter() {
        presenter = AttentionPresenter()
    }

    override fun onResume() {
        MobclickAgent.onPageStart("AttentionActivity")
        super.onResume()
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("AttentionActivity")
        super.onPause()
    }

    override fun initView() {
        super.initView()
        initPresenter()
        // A missing extra leaves the type at -1. That gives an empty title, no user id, and a
        // loadData that requests nothing.
        type = intent.getIntExtra("type", -1)
        val title = when(type){
            2 -> getString(R.string.user_my_fans)
            1 -> getString(R.string.user_my_attention)
            3 -> getString(R.string.user_he_attention)
            4 -> getString(R.string.user_he_fans)
            5 -> getString(R.string.base_fans)
            else -> ""
        }
        findViewById<TextView>(ViewIds.tv_toolbar_title).setText(title)
        when(type){
            2, 1,
            5 -> userId = SPUtils.getInstance().getString("user_id","")
            3, 4 -> userId = intent.getStringExtra("id")
        }
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener {
            // Pull-to-refresh goes through onAdapterEmpty, so it does the base handling and then
            // reloads from page 1.
            onAdapterEmpty(adapter)
        }
        findViewById<RecyclerView>(ViewIds.rv_list).setAdapter(adapter)
        adapter.run {
            // loadNextPage increases the inherited page before loading. For example, after page 1
            // the next request asks for page 2.
            setOnLoadMoreListener({loadNextPage()},findViewById(ViewIds.rv_list))
            setOnItemClickListener { adapter, view, position ->
                when(type){
                    1, 3 -> MobclickAgent.onEvent(this@AttentionActivity, "gz_yh")
                    2, 4 -> MobclickAgent.onEvent(this@AttentionActivity, "fs_yh")
                }
                // A row that is neither a FansMsg nor a UserInfo gives null, so tapping it opens
                // nothing. Otherwise the user is passed to HeActivity as JSON under "user_info".
                getUserInfo(position)?.let {
                    val intent = Intent(this@AttentionActivity, HeActivity::class.java)
                    intent.putExtra("user_info", GsonHolder.getGson().toJson(it))
                    startActivity(intent)
                }
            }
            setOnItemChildClickListener { adapter, view, position ->
                val userInfo = getUserInfo(position)
                userInfo?.let {
                    // A tap while a follow request is pending is ignored. The flag is cleared only
                    // by onFollowChanged or showToast.
                    if (!requesting){
                        requesting = true
                        // The boolean is true when the user is not followed yet. The position is
                        // sent along so onFollowChanged can update that row.
                        presenter?.follow(userInfo.user_id,userInfo.is_follow == 0,position)
                    }
                }
            }
        }
        onAdapterEmpty(adapter)
    }

    /**
     * Covers both the first load and a refresh: the base handling runs first, then page 1 is
     * requested.
     */
    override fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        loadData(1)
    }

    private fun loadNextPage(){
        page = page + 1
        loadData(page)
    }

    /**
     * i is the page number. Types 2 and 4 load fans and types 1 and 3 load followed users of
     * userId. Type 5 uses the fans list without a user id.
     */
    private fun loadData(i : Int){
        when(type){
            2, 4 -> presenter?.loadUserList(userId,false,i)
            1, 3 -> presenter?.loadUserList(userId,true,i)
            5 -> presenter?.loadFansList(i)
        }
    }

    override fun showList(data: MutableList<out Any>) {
        // Calls the inherited two-argument loadData, not the private page loader above.
        loadData(adapter,data)
    }

    override fun showLoadFailed() {
        // A failed load is reported as a toast with a null message, which also clears requesting.
        showToast(null)
    }

    override fun showToast(message: String?) {
        // Any message from the presenter ends the pending follow request, so taps are unblocked
        // even when the follow fails.
        requesting = false
        super.showToast(message)
    }

    /**
     * Unblocks follow taps after a successful request; i is the position sent with the follow
     * request.
     */
    override fun onFollowChanged(i: Int) {
        requesting = false
        adapter.getUserInfo(i)?.let {
            // Flips 0 to 1, and any other value to 0. The row is then rebound and the new state is
            // handed to AppUtils for this user id.
            it.is_follow = if (it.is_follow == 0) 1 else 0
            adapter.notifyItemChanged(i)
            AppUtils.updateFollowState(it.user_id, it.is_follow)
        }
    }


}
