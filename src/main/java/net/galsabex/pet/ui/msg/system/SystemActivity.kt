/*
 * Shows the paged system message list through SystemAdapter, with SystemListView methods as the
 * callbacks for presenter results. Startup and pull-to-refresh both go through requestFirstPage,
 * and load-more advances page before requesting. Taps show a message in a dialog, delete taps send
 * its id and row position to the presenter, and any scroll closes an open swipe row.
 */
package net.galsabex.pet.ui.msg.system

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseListToolbarActivity
import net.galsabex.pet.ui.msg.bean.SystemMsg
import net.galsabex.pet.utils.AlertDialogHelper

class SystemActivity : BaseListToolbarActivity<SystemPresenter>(), SystemListView {

    /**
     * Built during construction; its listener reads adapter only when a row is tapped, by which
     * time the field is set.
     */
    private val adapter = createAdapter()

    override fun initView() {
        // Assigned before the base setup and before any listener below can reach it through
        // presenter?.
        presenter = SystemPresenter(this)
        super.initView()
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.base_system_message)
        findViewById<RecyclerView>(ViewIds.rv_list).adapter = adapter
        findViewById<RecyclerView>(ViewIds.rv_list).addOnScrollListener(SystemScrollListener())
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener { requestFirstPage() }
        adapter.setOnLoadMoreListener({
            // page grows before the request, so each load-more asks for the page after the last
            // one requested.
            page += 1
            presenter?.getMsgList(page)
        }, findViewById(ViewIds.rv_list))
    }

    override fun initData() {
        super.initData()
        // After the base setup: the loading state stands in for the list, which initData still needs.
        requestFirstPage()
    }

    override fun showList(data: List<SystemMsg>) {
        loadData(adapter, data)
    }

    override fun removeItem(position: Int) = adapter.remove(position)

    override fun finishLoading() {
        onLoadMoreEnd(adapter)
    }

    private fun requestFirstPage() {
        // The adapter is put into its empty state before page 1 is requested.
        onAdapterEmpty(adapter)
        presenter?.getMsgList(1)
    }

    private fun createAdapter(): SystemAdapter {
        return SystemAdapter(object : SystemAdapter.ItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                adapter.getItem(position)?.let {
                    // The dialog title repeats the toolbar text.
                    val title = findViewById<TextView>(ViewIds.tv_toolbar_title).text.toString()
                    AlertDialogHelper.showDialog(title, it.content, supportFragmentManager, "system_msg")
                }
            }

            override fun onDeleteClick(view: View, position: Int) {
                adapter.getItem(position)?.let {
                    presenter?.deleteMsg(it.msg_id, position)
                }
            }
        })
    }

}
