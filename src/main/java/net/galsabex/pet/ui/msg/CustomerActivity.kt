/*
 * Shows a fixed list of customer-service contact options read from a string array and acts on a
 * tap according to the item's position. It can copy contact data to the clipboard and confirm it
 * in a dialog, ask before dialing the service phone number, open an in-app chat, or start the
 * feedback screen. The chat option needs the service account's nickname. That nickname is cached
 * in nickName after the first successful user-info request, which runs as a coroutine on the
 * activity with a loading dialog shown around it.
 */
package net.galsabex.pet.ui.msg

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseListToolbarActivity
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.UserInfoData
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.ui.home.user.setting.FeedbackActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.IMUtil

/**
 * 类介绍：客服信息
 */
class CustomerActivity : BaseListToolbarActivity<BasePresenter3<IView>>(){
    private val userId = "65105877"
    /**
     * Stays empty until a request succeeds, so a failed or error-coded request makes the next chat
     * tap try the request again.
     */
    private var nickName = ""
    private val mLoadingDialog by lazy {
        LoadingNormalDialogFragment()
    }

    /**
     * Launched from the chat item only when no nickname is cached; on success it both caches the
     * nickname and opens the chat.
     */
    private fun getCustomerUserInfo(): Job = launch {
        if (userId.isEmpty()){
            return@launch
        }
        val map = hashMapOf<String, Any>("user_id" to userId)
        // The dialog is dismissed at the end of the coroutine whether the result is null, carries
        // an error code or succeeds.
        mLoadingDialog.show(supportFragmentManager, "loading_dialog")
        val apiService = RetrofitManager.apiService2
        // Runs on the same map before getUserInfoData(map) is evaluated on the next line, so the
        // request is built from the prepared map.
        RetrofitManager.prepareParams("2.0.0", "user/user_homepage", map)
        val data: UserInfoData? = RetrofitManager.request(apiService.getUserInfoData(map), true, this@CustomerActivity)
        if (data != null) {
            // A non-zero code shows the server's message and leaves nickName empty.
            if (data.code != 0) {
                ToastUtils.showShort(data.message)
            } else {
                nickName = data.user_info.nick_name
                IMUtil.openChat(this@CustomerActivity, userId, nickName)
            }
        }
        mLoadingDialog.dismissIfVisible()
    }

    private val adapter = CustomerAdapter()



    override fun initData() {
        super.initData()
        // The list is static, so the adapter is filled once here and never paged.
        findViewById<RecyclerView>(ViewIds.rv_list).adapter = adapter
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.msg_contact_customer_service)
        // Pull-to-refresh is turned off because there is nothing to reload.
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).isEnabled = false
        // The positions handled below follow the order of this array, so reordering the array
        // without changing the when branches would attach actions to the wrong rows.
        val array = resources.getStringArray(R.array.msg_customer_list)
        adapter.addData(array.asList())
        adapter.setOnItemClickListener { _, _, position ->
            when(position){
                0,1 ->{
                    val data = array[position]
                    // Position 0 and position 1 share a branch; each picks its own copied value
                    // and its own dialog tag.
                    copyToClipboard(data, if (position == 0) "example_wx_service" else "example_wx_public", if (position == 0) "copy_wx" else "copy_wx_public")
                }
                2 -> {
                    val title = array[position]
                    val message = getString(R.string.base_tip_call_phone)
                    AlertDialogHelper.showDialogWithCallback(title,message,object :DialogActionListener{
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            PhoneUtils.dial(getString(R.string.msg_service_phone_number))
                        }

                        // Cancelling only closes the dialog; nothing is dialed.
                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                        }
                    },supportFragmentManager,"call_phone")
                }
                3 ->{
                    val data = array[position]
                    copyToClipboard(data, "service@mail.example", "copy_kefu_email")
                }
                4 ->{
                    val data = array[position]
                    copyToClipboard(data, "13000000000", "copy_ad_wx")
                }
                5 ->{
                    // A cached nickname skips the network request and opens the chat at once.
                    if (nickName.isNotEmpty()){
                        IMUtil.openChat(this@CustomerActivity,userId,nickName)
                    }else{
                        getCustomerUserInfo()
                    }
                }
                6 ->{
                    val intent = Intent(this,FeedbackActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * title is the tapped row's text, reused as the dialog title; data is what lands on the
     * clipboard; tag names the dialog fragment.
     */
    private fun copyToClipboard(title: String, data: String, tag: String) {
        CommonUtils.copyToClipboard(data)
        val message = getString(R.string.base_tip_copy_success)
        AlertDialogHelper.showDialog(title,message,supportFragmentManager,tag)
    }
}
