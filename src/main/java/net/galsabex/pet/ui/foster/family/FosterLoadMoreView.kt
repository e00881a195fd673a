/*
 * Points the adapter's load-more footer at a custom layout and names the views in it for the
 * loading, failed and ended states.
 */
package net.galsabex.pet.ui.foster.family

import com.chad.library.adapter.base.loadmore.LoadMoreView
import net.galsabex.pet.R

/**
 * Load-more footer of the review list.
 */
class FosterLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.foster_layout_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
