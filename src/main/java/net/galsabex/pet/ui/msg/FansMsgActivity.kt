/*
 * Shows a paged list of follower notifications, where each row opens the follower's profile. Page
 * 1 is requested on the first load and on each pull-to-refresh, both through the overridden
 * onAdapterEmpty. Load-more increments page and requests the next page. The presenter answers
 * through MsgView: showFansMsgs hands a page to loadData, and showEmpty ends load-more. onResume
 * and onPause report page start and end to the analytics agent.
 */
package net.galsabex.pet.ui.msg

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseListToolbarActivity
import net.galsabex.pet.bean.FansMsg
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.utils.json.GsonHolder

/**
 * 类介绍：粉丝
 */
class FansMsgActivity : BaseListToolbarActivity<FansMsgPresenter>(),MsgView{

    private val adapter = FansMsgAdapter()

    private fun loadNextPage() {
        // page is the shared counter; a reset by the base onAdapterEmpty is not shown here, but
        // refresh always asks for page 1 explicitly.
        page += 1
        requestPage(page)
    }

    private fun requestPage(page: Int) {
        // The safe call means nothing is requested while the presenter is unset.
        presenter?.getFansMsgList(page)
    }

    override fun initView() {
        super.initView()
        // The presenter is set here, and requestPage depends on it.
        presenter = FansMsgPresenter(this)
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.base_fans)
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener { onAdapterEmpty(adapter) }
        findViewById<RecyclerView>(ViewIds.rv_list).adapter = adapter
        adapter.setOnLoadMoreListener({ loadNextPage() }, findViewById<RecyclerView>(ViewIds.rv_list))
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)
            data?.let {
                val intent = Intent(this,UserInfoActivity::class.java)
                // The profile screen receives the follower's user_info as a JSON string under the
                // key "user_info".
                intent.putExtra("user_info",GsonHolder.gson.toJson(it.user_info))
                startActivity(intent)
            }
        }
        // Triggers the first load of page 1.
        onAdapterEmpty(adapter)
    }

    override fun showEmpty() {
        // A page with no results ends load-more, so the list stops asking for more pages.
        onLoadMoreEnd(adapter)
    }


    override fun onPause() {
        MobclickAgent.onPageEnd("FansMsgActivity")
        super.onPause()
    }

    override fun onResume() {
        MobclickAgent.onPageStart("FansMsgActivity")
        super.onResume()
    }


    /**
     * Clears the list through the base class first, then reloads from page 1.
     */
    override fun <T : Any?, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        requestPage(1)
    }

    override fun showFansMsgs(data: MutableList<FansMsg>) {
        this.loadData(adapter,data)
    }

}
