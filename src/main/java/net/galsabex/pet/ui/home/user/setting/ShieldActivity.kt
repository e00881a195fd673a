/*
 * Lists shielded users page by page through ShieldPresenter and lets the user open a profile or
 * remove a user from the list. The presenter hands pages to showList, signals the last page
 * through showLoadEnd, and confirms a removal through removeItem. The first load and
 * pull-to-refresh both go through onAdapterEmpty, while load-more advances page before requesting.
 */
package net.galsabex.pet.ui.home.user.setting

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseListToolbarActivity
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.json.GsonHolder

class ShieldActivity : BaseListToolbarActivity<ShieldPresenter>(), ShieldView {

    private val adapter = ShieldAdapter()


    override fun initView() {
        super.initView()
        // Sets the presenter used by every load and removal call, and the message shown for an
        // empty list.
        presenter = ShieldPresenter(this)
        emptyText = getString(R.string.setting_tip_shield_null)
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.setting_shield)
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
            onAdapterEmpty(adapter)
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setOnLoadMoreListener({
            // page is incremented before the request, so page n+1 is requested after page n has
            // been shown.
            page += 1
            presenter?.loadListData(page)
        }, findViewById<RecyclerView>(R.id.rv_list))
        adapter.setOnItemClickListener { adapter, view, position ->
            openUserInfo(position)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            showRemoveDialog(position)
        }
        // Shows the loading state and starts the first request for the current page.
        mHelper.showLoading()
        onAdapterEmpty(adapter)
    }

    override fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        // After the base handling runs, requests the current page; the first load and refresh
        // share this path.
        presenter?.loadListData(page)
    }

    override fun showList(data: MutableList<UserInfo>) {
        loadData(adapter, data)
    }

    override fun showLoadEnd() {
        onLoadMoreEnd(adapter)
    }

    override fun removeItem(position: Int) {
        // Called by the presenter after a removal succeeds; once the last row is gone, the empty
        // message replaces the list.
        adapter.remove(position)
        if (adapter.itemCount == 0) {
            mHelper.showEmpty(getString(R.string.setting_tip_shield_null), null)
        }

    }

    private fun showRemoveDialog(position: Int) {
        AlertDialogHelper
            .showDialogWithOkCancel(
                "",
                resources.getString(R.string.setting_tip_remove_shield),
                resources.getString(R.string.base_ok),
                resources.getString(R.string.cancel),
                object : DialogActionListener {
                    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                        // Uses the position captured at click time both to pick the user_id and to
                        // tell the presenter which row to drop afterwards.
                        presenter?.removeShield(adapter.data[position].user_id, position)
                    }

                    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                    }
                },
                supportFragmentManager,
                "REMOVE_SHIELD"
            )
    }

    private fun openUserInfo(position: Int) {
        val i = Intent(this, UserInfoActivity::class.java)
        // The whole UserInfo is passed as JSON under "user_info" for UserInfoActivity to read.
        i.putExtra("user_info", GsonHolder.getGson().toJson(adapter.data[position]))
        startActivity(i)
    }
}
