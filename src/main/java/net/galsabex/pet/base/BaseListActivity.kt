/*
 * Base list screen that drives a paged RecyclerView inside a pull-to-refresh layout, with a
 * StatusLayout overlay for the loading, empty and error states. onAdapterEmpty marks the next
 * loadData as a refresh, which replaces the adapter data and resets page to 1. Later loadData
 * calls append until onAdapterEmpty runs again. onLoadMoreEnd closes paging, and showToast stops
 * refreshing on failure.
 */
package net.galsabex.pet.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.media.loading.StatusLayout

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

abstract class BaseListActivity<T : IPresenter<*>> : BaseActivityKt<T>() {


    /**
     * 加载状态
     */
    protected lateinit var mHelper: StatusLayout

    /**
     * 当前加载页数
     */
    protected var page = 1

    /**
     * 空文字
     */
    protected var emptyText = ""
    /**
     * 是否下拉刷新
     */
    private var isRefresh = true

    override fun initView() {
        // mHelper is lateinit and wraps the refresh layout, so no list helper may run before
        // initView.
        mHelper = StatusLayout(findViewById<View>(ViewIds.srl_list))
    }

    override fun initData() {
        @Suppress("LeakingThis")
        findViewById<RecyclerView>(ViewIds.rv_list).layoutManager = LinearLayoutManager(this)
    }

    /**
     * 设置adapter为空的情况
     *
     * @param adapter
     */
    open fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        isRefresh = true
        if (adapter.itemCount == 0) {
            mHelper.showLoading()
        }
    }

    /**
     * 设置加载更多处理
     *
     * @param T
     * @param K
     * @param adapter
     */
    protected fun <T, K : BaseViewHolder> onLoadMoreEnd(adapter: BaseQuickAdapter<T, K>) {
        adapter.loadMoreEnd()
        if (adapter.itemCount == 0) {
            // The empty state shows emptyText, which stays blank unless a subclass sets it before
            // this call.
            mHelper.showEmpty(emptyText, null)
        }
    }

    /**
     * 加载正常数据
     *
     * @param T
     * @param K
     * @param adapter
     * @param data
     */
    protected fun <T, K : BaseViewHolder> loadData(adapter: BaseQuickAdapter<T, K>, data: List<T>) {
        mHelper.restore()
        if (isRefresh) {
            page = 1
            isRefresh = false
            findViewById<SwipeRefreshLayout>(ViewIds.srl_list).isRefreshing = false
            adapter.setNewData(data)
            adapter.setEnableLoadMore(true)
        } else {
            adapter.addData(data)
            adapter.loadMoreComplete()
        }
        // Header views count as items, so they are subtracted: an adapter with one header and no
        // data has itemCount 1 but still shows the empty state.
        if (adapter.itemCount - adapter.headerLayoutCount == 0) {
            mHelper.showEmpty(emptyText, null)
        }
    }

    override fun showToast(message: String?) {
        super.showToast(message)
        mHelper.restore()
        if (findViewById<SwipeRefreshLayout>(ViewIds.srl_list)
                .isRefreshing) {
            findViewById<SwipeRefreshLayout>(ViewIds.srl_list).isRefreshing = false
        }
        val adapter = findViewById<RecyclerView>(ViewIds.rv_list).adapter
        // A failure on an empty list swaps in the error state. When items are already shown, only
        // the toast appears.
        if (adapter!!.itemCount == 0) {
            mHelper.showError(null)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_activity_list
    }
}
