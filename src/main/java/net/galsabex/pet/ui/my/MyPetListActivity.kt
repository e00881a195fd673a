/*
 * Lists the user's pets and lets them add, open or delete a pet, or bind or view its card. Every
 * reload goes through onAdapterEmpty, which asks MyPetListPresenter for the list: the first
 * display, a swipe refresh, and a RESULT_OK from the add or dynamics screens. The presenter
 * answers through showPets, and through showState with a row position. The deleting flag ties the
 * confirmation dialog to the pending delete, so only one runs at a time.
 */
package net.galsabex.pet.ui.my

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseListToolbarActivity
import net.galsabex.pet.bean.PetInfo
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity
import net.galsabex.pet.ui.home.user.pet.AddPetActivity
import net.galsabex.pet.ui.home.user.pet.BindPetPreLoseStickActivity
import net.galsabex.pet.ui.home.user.pet.PetPreLoseStickActivity
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.CommonUtils

/**
 * 我的宠物
 */
class MyPetListActivity : BaseListToolbarActivity<MyPetListPresenter>(), PetListView {


    /**
     * True from the moment a delete is confirmed until showState or the delete job's completion
     * resets it; while true, tapping delete opens no dialog.
     */
    private var deleting: Boolean = false

    private val adapter: MyPetListAdapter = MyPetListAdapter()


    override fun getLayoutId(): Int {
        return R.layout.my_activity_pet_list
    }

    override fun initView() {
        super.initView()
        // onAdapterEmpty calls the presenter through a safe call, so the list is requested only
        // once this has run.
        presenter = MyPetListPresenter(this)
    }


    override fun initData() {
        super.initData()
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.my_pets)
        findViewById<View>(ViewIds.v_line).visibility = View.GONE
        // Pull-to-refresh reuses the same path as the first load, so the base reset and the
        // presenter request happen together.
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener {
            onAdapterEmpty(adapter)
        }
        findViewById<RecyclerView>(ViewIds.rv_list).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            openPetDynamics(position)
        }
        // These ids are the child views registered with addOnClickListener in
        // MyPetListAdapter.MyViewHolder; other ids fall through the when.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ib_delete -> {
                    confirmDeletePet(position)
                }
                R.id.tv_bind_pet_card -> {
                    openBindPet(position)
                }
                R.id.tv_look_pet_card -> {
                    openPetLicense(position)
                }
            }
        }
        findViewById<AppCompatImageView>(ViewIds.iv_add_pet).setOnClickListener {
            openAddPet()
        }
        onAdapterEmpty(adapter)
    }

    /**
     * Called back with a row position: clears deleting before dropping that row from the adapter.
     */
    override fun showState(position: Int) {
        deleting = false
        adapter.remove(position)
    }

    /**
     * 打开添加宠物
     */
    private fun openAddPet() {
        MobclickAgent.onEvent(this, "wdcw_tj")
        if (CommonUtils.isLoggedIn()) {
            val intent = Intent(this, AddPetActivity::class.java)
            // Request code 101 makes onActivityResult reload the list when adding returns
            // RESULT_OK.
            startActivityForResult(intent, 101)
        } else {
            // Logged-out users go to login without a request code, so coming back from there does
            // not reload.
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    override fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        // The presenter answers through showPets, which feeds the adapter via loadData.
        presenter?.getPetList()
    }

    override fun showPets(data: List<PetInfo>) {
        loadData(adapter, data)
    }

    /**
     * 打开绑定芯片
     */
    private fun openBindPet(position: Int) {
        val item = adapter.getItem(position)
        item?.let {
            val intent = Intent(this, BindPetPreLoseStickActivity::class.java)
            // The bind screen gets the pet's id, name and image under these keys, with submit_type
            // fixed at 0.
            intent.putExtra("submit_type", 0)
            intent.putExtra("pet_info_id", item.pet_id)
            intent.putExtra("pet_name", item.pet_name)
            intent.putExtra("pet_img", item.pet_img)
            startActivity(intent)
        }
    }

    /**
     * 删除宠物
     */
    private fun confirmDeletePet(position: Int) {
        MobclickAgent.onEvent(this, "wdcw_sc")
        val item = adapter.data[position]
        item?.let {
            if (!deleting) {
                val deleteTip = getString(R.string.my_tip_delete_pet)
                val okText = getString(R.string.base_ok)
                val cancelText = ""
                val listener = object : DialogActionListener {
                    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                        // Set before the request so taps during the network call cannot open
                        // another confirmation; cleared when the request ends, failed or not.
                        deleting = true
                        val pet = item
                        // The tapped row's position is sent to the presenter along with pet_id.
                        presenter?.deletePet(pet.pet_id, position)?.invokeOnCompletion { deleting = false }
                    }

                    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {

                    }
                }
                // Shown with an empty title under the fragment tag delete_pet; the negative action
                // does nothing.
                AlertDialogHelper.showDialogWithOkCancel("", deleteTip, okText, cancelText, listener,
                    supportFragmentManager, "delete_pet")
            }
        }
    }

    /**
     * 打开宠物执照
     */
    private fun openPetLicense(position: Int) {
        val item = adapter.getItem(position)
        item?.let {
            val intent = Intent(this, PetPreLoseStickActivity::class.java)
            intent.putExtra("pet_license_id", item.pet_license_id)
            startActivity(intent)
        }
    }

    private fun openPetDynamics(position: Int) {
        MobclickAgent.onEvent(this, "wdcw_cw")
        val intent = Intent(this, PetDynamicsActivity::class.java)
        // The whole PetInfo row is passed under the key pet, and request code 100 lets
        // onActivityResult reload when that screen returns RESULT_OK.
        intent.putExtra("pet", adapter.getItem(position))
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100 || requestCode == 101) {
                onAdapterEmpty(adapter)
            }
        }
    }

}
