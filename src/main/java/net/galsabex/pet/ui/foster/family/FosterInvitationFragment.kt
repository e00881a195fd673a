/*
 * Shows a paged list of friends tied to foster invitations, with a header line giving the friend
 * count and free count. Each load in this file starts through onAdapterEmpty, which initView,
 * pull-to-refresh and onRetry all call; it resets the list through the base class and then
 * requests page 1 from loadPage. A zero response code sends the header counts to showFriendCount
 * and the friends to loadData, while any other code ends loading and shows the server message.
 * Tapping a row opens UserInfoActivity with that friend's user_info serialized as JSON.
 */
package net.galsabex.pet.ui.foster.family

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseListFragment
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.FosterInvitationData
import net.galsabex.pet.bean.FosterInvitationFriend
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.SpanUtils
import net.galsabex.pet.utils.json.GsonHolder

class FosterInvitationFragment : BaseListFragment<BasePresenter2<BaseView>>() {
    private val adapter = FosterInvitationAdapter()
    /**
     * Assigned in initView before the first load is started; showFriendCount reads it, so no data
     * may be bound before initView has run.
     */
    private lateinit var mHeadView: View

    private fun openUserInfo(position: Int) {
        if (null == hostActivity) return
        val friend = adapter.data[position] as FosterInvitationFriend
        val intent = Intent(hostActivity, UserInfoActivity::class.java)
        intent.putExtra("user_info", GsonHolder.gson().toJson(friend.user_info))
        startActivity(intent)
    }

    /**
     * Used only when the server answers with a nonzero code, so the base class marks loading as
     * finished even though no items were added.
     */
    private fun refreshList() {
        onLoadMoreEnd(adapter)
    }

    override fun initData() {

    }

    override fun onRetry() {
        onAdapterEmpty(adapter)
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    fun loadPage(page: Int) {
        // The token is sent only when one is stored; an empty value leaves the key out entirely.
        // For example, page 1 with a stored token sends auth_token, current_page=1 and
        // item_count=12.
        val string = SPUtils.getInstance().getString("auth_token", "")
        val paramsMap = hashMapOf<String, Any>()
        if (string.isNotEmpty()) {
            paramsMap["auth_token"] = string
        }
        paramsMap["current_page"] = page
        paramsMap["item_count"] = 12
        ApiClient.request("3.4.0", "FosterFamily/foster_friend", paramsMap,this)
            .subscribe(object : Consumer<ResponseBody> {
                override fun accept(responseBody: ResponseBody) {
                    val data = GsonHolder.gson().fromJson(responseBody.string(), FosterInvitationData::class.java)
                    val authCode = data.code
                    // The auth code is handled before branching, so it runs for success and
                    // failure alike.
                    CommonUtils.instance.handleAuthCodeNoCallback(authCode)
                    if (authCode != 0) {
                        refreshList()
                        showToast(data.message)
                    } else {
                        bindData(data)
                    }
                }
            }, ErrorLogger())

    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
            onAdapterEmpty(adapter)
        }
        mHeadView =
            LayoutInflater.from(activity).inflate(R.layout.foster_layout_foster_invitation_head, null)
        adapter.addHeaderView(mHeadView)
        requireView().findViewById<RecyclerView>(R.id.rv_list).run {
            this.adapter = this@FosterInvitationFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, position -> openUserInfo(position) }
        // Starts the first load; the header view and the RecyclerView adapter are already set
        // here, so bindData can fill the header when the response arrives.
        onAdapterEmpty(adapter)
    }

    private fun showFriendCount(friendCount: Int, freeNum: Int) {
        // Builds one spanned string in order: the tip text around friendCount, then the ×freeNum
        // segment, then a closing bracket.
        mHeadView.findViewById<AppCompatTextView>(R.id.tv_tip_invitation).run {
            val utils = SpanUtils()
            utils.append(getString(R.string.foster_tip_invitation) + friendCount + getString(R.string.foster_tip_invitation_num))
            // The free count is shown bold and highlighted
            utils.append("×$freeNum")
            utils.setBold()
            utils.setForegroundColor(
                ContextCompat.getColor(
                    App.application,
                    R.color.base_m_20
                )
            )
            utils.append("）")
            this.text = utils.create()
        }
    }

    /**
     * The base reset runs first, then page 1 is requested again, so a refresh always restarts from
     * the first page.
     */
    override fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        loadPage(1)
    }

    private fun bindData(data: FosterInvitationData) {
        showFriendCount(data.friend_count, data.free_num)
        loadData(adapter, data.list)
    }

}
