/*
 * Base list screen with pull-to-refresh and paged loading. A StatusLayout wraps the
 * SwipeRefreshLayout to show loading, empty and error states. onRefresh marks the next setData as
 * a first load: that call replaces the adapter data, resets page to getFirstPage and stops the
 * spinner. Later setData calls append a page, then either complete or end load-more. Views are
 * looked up by id once and cached in viewCache.
 */
package net.galsabex.pet.base

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.media.loading.StatusLayout
import net.galsabex.pet.R
import java.util.HashMap

/**
 * 带下拉刷新和分页加载的列表Activity基类
 */
abstract class BaseViewModelListActivity<VM: ViewModel> : BaseViewModelActivity<VM>() {
    /**
     * Starts true, so the first setData replaces the data instead of appending.
     */
    private var isFirstLoad = true
    /**
     * Only setData, which resets it, and setPage change this; subclasses advance it through
     * setPage.
     */
    private var page = 1
    protected lateinit var mHelper: StatusLayout
    private var emptyText = ""

    protected open fun getFirstPage() = 1

    protected fun getPage() = page

    override fun initView() {
        mHelper = StatusLayout(findViewCached<SwipeRefreshLayout>(R.id.srl_list))
        findViewCached<RecyclerView>(R.id.rv_list)
            .layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun getLayoutId() = R.layout.base_activity_list

    open fun <T, K : BaseViewHolder> onRefresh(adapter: BaseQuickAdapter<T, K>) {
        isFirstLoad = true
        // The loading state is shown only over an empty list, so refreshing existing content keeps
        // the list visible.
        if (adapter.itemCount == 0) mHelper.showLoading()
    }

    protected fun <T, K : BaseViewHolder> onLoadMoreEnd(adapter: BaseQuickAdapter<T, K>) {
        adapter.loadMoreEnd()
        if (adapter.itemCount == 0) mHelper.showEmpty(emptyText, null)
    }

    protected fun setPage(page: Int) {
        this.page = page
    }

    protected fun <T, K : BaseViewHolder> setData(adapter: BaseQuickAdapter<T, K>, data: List<T>) {
        mHelper.restore()
        if (isFirstLoad) {
            page = getFirstPage()
            isFirstLoad = false
            findViewCached<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
            adapter.setNewData(data)
            adapter.setEnableLoadMore(true)
        } else {
            adapter.addData(data)
            // An empty page means there is no more data, so load-more is ended instead of
            // completed.
            if (data.isEmpty()) onLoadMoreEnd(adapter) else adapter.loadMoreComplete()
        }
        // Header views are not counted: an adapter with 1 header and no items gives 1 - 1 = 0 and
        // shows the empty state.
        if (adapter.itemCount - adapter.headerLayoutCount == 0)
            mHelper.showEmpty(emptyText, null)
    }

    override fun showFail(msg: String?) {
        super.showFail(msg)
        // With items already shown, a failure only stops the spinner; the error state is shown
        // only when the list is empty.
        if (findViewCached<SwipeRefreshLayout>(R.id.srl_list).isRefreshing)
            findViewCached<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
        if (findViewCached<RecyclerView>(R.id.rv_list).adapter!!.itemCount == 0)
            mHelper.showError(null)
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The first call for an id runs findViewById and stores the result; later calls return the
     * stored view. The cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int) = (viewCache?.get(id)
        ?: findViewById<T>(id).also {
            if (viewCache == null) viewCache = HashMap()
            viewCache?.set(id, it)
        }) as T

}
