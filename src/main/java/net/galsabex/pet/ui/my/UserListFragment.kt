/*
 * Shows one paged user list for the user id and type passed in its arguments, loaded through a
 * FollowListPresenter that calls back showFollowList or showEmpty. Pull-to-refresh, the first load
 * and retry all go through onAdapterEmpty, which runs the base handling and then requests page 1.
 * The adapter's load-more listener increments page and requests the next one. Tapping a row opens
 * UserInfoActivity with that user serialized to JSON, and analytics page names append type so each
 * tab is tracked separately.
 */
package net.galsabex.pet.ui.my

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseListFragment
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.json.GsonHolder

/**
 * 用户关注、粉丝列表
 */
class UserListFragment : BaseListFragment<FollowListPresenter>(),
    FollowListView {

    /**
     * Tab index from the arguments, 0 by default; it is sent with every request and appended to
     * analytics page names.
     */
    private var type = 0
    private var userId = ""

    private val adapter = UserListAdapter()

    override fun initData() {
        // The presenter is created here; the presenter?. calls below do nothing while it is null.
        presenter = FollowListPresenter()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(this::class.java.name + type)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.setCurrentPageName(this::class.java.name + type)
        AnalyticsUtil.trackPageStart(this::class.java.name + type)
    }

    override fun initView(view: View) {
        super.initView(view)
        // Read before the first load at the end of this method, so that request uses the right
        // user and type.
        type = arguments?.getInt("type") ?: 0
        userId = arguments?.getString("id") ?: ""

        view.findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener {
            onAdapterEmpty(adapter)
        }
        view.findViewById<RecyclerView>(ViewIds.rv_list).adapter = adapter
        adapter.setOnLoadMoreListener({
            // Increments page before requesting it, so each load-more asks for the page after the
            // last one requested.
            page++
            presenter?.loadFollowList(userId, type, page)
        }, view.findViewById<RecyclerView>(ViewIds.rv_list))
        adapter.setOnItemClickListener { _, _, position ->
            openUserInfo(position)
        }
        onAdapterEmpty(adapter)
    }

    override fun <T : Any?, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        // Always requests page 1, whatever the current page is.
        presenter?.loadFollowList(userId, type, 1)
    }

    private fun openUserInfo(position: Int) {
        // Skipped while no host activity is attached.
        if (hostActivity != null) {
            AnalyticsUtil.trackUserListClick()
            // Position indexes adapter.data, and the whole UserInfo goes to the next screen as
            // JSON under user_info.
            val info = adapter.data[position]
            val intent =
                Intent(hostActivity, UserInfoActivity::class.java)
            intent.putExtra("user_info", GsonHolder.getGson().toJson(info))
            startActivity(intent)
        }
    }

    override fun showFollowList(data: List<UserInfo>) {
        loadData(adapter, data)
    }

    override fun showEmpty() {
        // An empty result ends load-more through the base helper.
        onLoadMoreEnd(adapter)
    }

    override fun onRetry() {
        onAdapterEmpty(adapter)
    }

}
