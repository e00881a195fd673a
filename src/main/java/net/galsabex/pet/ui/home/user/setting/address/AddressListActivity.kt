/*
 * Shows the user's receiving addresses in a swipe-to-refresh list and lets them add, edit, delete
 * or, in choose mode, pick one. Every reload goes through onAdapterEmpty, which runs the base
 * class handling and then asks AddressListPresenter for the list; the presenter answers through
 * showAddressList or showError. Reloads happen on first load, on a pull, and when the add or edit
 * screen returns RESULT_OK. A delete is confirmed in a dialog and sent to the presenter with the
 * row position, and the row is removed only when the presenter calls removeAddress back.
 */
package net.galsabex.pet.ui.home.user.setting.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseListToolbarActivity
import net.galsabex.pet.bean.ReceivingAddress
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.utils.navigateToLogin
import net.galsabex.pet.weight.ItemDecorationLRT

class AddressListActivity : BaseListToolbarActivity<AddressListPresenter>(), AddressListView {

    /**
     * Set from the "is_choose_address" extra in initData; only when it is true does tapping a row
     * return that address to the caller.
     */
    private var isChooseMode = false

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_address_list
    }

    private val adapter = AddressListAdapter()

    override fun initView() {
        super.initView()

        // Calls made through presenter?. are skipped while it is still null.
        presenter = AddressListPresenter(this)
    }

    override fun initData() {
        super.initData()

        isChooseMode = intent.getBooleanExtra("is_choose_address", false)

        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.setting_receiving_address_list)

        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener {
            onAdapterEmpty(adapter)
        }

        findViewById<RecyclerView>(ViewIds.rv_list).adapter = adapter

        findViewById<RecyclerView>(ViewIds.rv_list).addItemDecoration(ItemDecorationLRT(ConvertUtils.dp2px(15f)))

        // Row taps are wired only in choose mode, so in normal mode tapping the row body does
        // nothing, while the delete and edit icons work in both modes.
        if (isChooseMode) {
            adapter.setOnItemClickListener { adapter, view, position ->
                chooseAddress(position)
            }
        }

        // These ids are registered as child clicks in AddressListAdapter.MyViewHolder, which
        // routes icon taps here.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.getId()) {
                R.id.iv_delete -> confirmDelete(position)
                R.id.iv_edit -> editAddress(position)
            }
        }

        findViewById<AppCompatTextView>(ViewIds.tv_add_new_address).setOnClickListener { addNewAddress() }

        onAdapterEmpty(adapter)
    }

    private fun chooseAddress(position: Int) {
        val address = adapter.getItem(position)

        address?.let {
            val intent = Intent()
            // The address goes back as a Gson JSON string under "address", unlike editAddress,
            // which puts the item object itself under the same key.
            intent.putExtra("address", GsonHolder.gson().toJson(address!!))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun addNewAddress() {
        // Without a login the user is sent to the login screen instead of the add form.
        if (CommonUtils.isLoggedIn()) {
            startActivityForResult(Intent(this, AddNewAddressActivity::class.java), 101)
        } else {
            navigateToLogin(this)
        }
    }

    private fun confirmDelete(position: Int) {
        val address = adapter.data[position]

        address?.let {
            val content = getString(R.string.setting_tip_delete_address)
            val okText = getString(R.string.dialog_delete)
            val cancelText = ""

            AlertDialogHelper.showDialogWithOkCancel("", content, okText, cancelText, object : DialogActionListener {
                override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                    // The position is captured when the dialog opens, and the presenter passes it
                    // unchanged to removeAddress on success.
                    presenter?.deleteAddress(address.id, position)
                }

                override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {

                }
            }, supportFragmentManager, "delete_pet")
        }
    }

    private fun editAddress(position: Int) {
        if (adapter.getItem(position) != null) {
            val intent = Intent(this, AddNewAddressActivity::class.java)
            intent.putExtra("address", adapter.getItem(position))
            startActivityForResult(intent, 100)
        }
    }

    /**
     * Called by the presenter only after the server reports the delete succeeded with code 0.
     */
    override fun removeAddress(position: Int) {
        adapter.remove(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reload after an address was edited (100) or added (101)
        if (resultCode == Activity.RESULT_OK && (requestCode == 100 || requestCode == 101)) {
            onAdapterEmpty(adapter)
        }
    }

    /**
     * Serves as the single reload path: the base handling runs first, and then the presenter
     * fetches the list again.
     */
    override fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)

        presenter?.getAddressList()
    }

    override fun showAddressList(data: MutableList<ReceivingAddress>) {
        loadData(adapter, data)
    }
}
