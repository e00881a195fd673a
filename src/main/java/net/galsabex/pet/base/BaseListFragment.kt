/*
 * Fragment counterpart of the list activity base: it drives a paged RecyclerView in a
 * pull-to-refresh layout, with a StatusLayout overlay for the loading, empty and error states.
 * initView caches the host activity, wraps the refresh layout and gives the list a linear layout
 * manager. onAdapterEmpty flags the next loadData as a refresh that replaces the data and resets
 * page to 1. Later calls append and complete the load-more. On failure with no items, showToast
 * shows an error view whose click calls onRetry.
 */
package net.galsabex.pet.base

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.media.loading.StatusLayout

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

abstract class BaseListFragment<T : BasePresenter<*>> : BaseFragmentKt<T>() {

    protected var hostActivity: FragmentActivity? = null
    /**
     * 加载状态
     */
    protected lateinit var mHelper: StatusLayout
    /**
     * 当前加载页数
     */
    protected var page = 1
    /**
     * 是否下拉刷新
     */
    private var isRefresh = true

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
            mHelper.showEmpty(null)
        }
    }

    override fun initView(view: View) {
        hostActivity = activity
        // requireView works here because initView is called from onViewCreated. mHelper is
        // lateinit, so no list helper may run before this point.
        mHelper = StatusLayout(requireView().findViewById<View>(ViewIds.srl_list))
        requireView().findViewById<RecyclerView>(ViewIds.rv_list).layoutManager =
            LinearLayoutManager(hostActivity)
    }

    /**
     * 设置adapter为空的情况
     */
    protected open fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        isRefresh = true
        if (adapter.itemCount == 0) {
            mHelper.showLoading()
        }
    }

    /**
     * 加载正常数据
     */
    protected fun <T, K : BaseViewHolder> loadData(adapter: BaseQuickAdapter<T, K>, data: List<T>) {
        mHelper.restore()
        // This method never shows the empty state. Only onLoadMoreEnd does that, and only when the
        // adapter holds no items.
        if (isRefresh) {
            page = 1
            isRefresh = false
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srl_list).isRefreshing =
                false
            adapter.setNewData(data)
            adapter.setEnableLoadMore(true)
        } else {
            adapter.addData(data)
            adapter.loadMoreComplete()
        }
    }

    override fun showToast(message: String) {
        super.showToast(message)
        if (requireView().findViewById<SwipeRefreshLayout>(ViewIds.srl_list)
                .isRefreshing
        ) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srl_list).isRefreshing =
                false
        }
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.rv_list).adapter
        if (adapter!!.itemCount == 0) {
            mHelper.showError(View.OnClickListener {
                onRetry()
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_fragment_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Invoked when the error view is clicked; the default body does nothing.
     */
    protected open fun onRetry() {

    }
}
