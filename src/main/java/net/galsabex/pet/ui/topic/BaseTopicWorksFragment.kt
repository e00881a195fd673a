/*
 * Base for fragments that page through the posts of one topic. initData reads the topic id from
 * the arguments. Subclasses then call loadList with a type, and its response drives
 * BaseDynamicsFragment's paging hooks. After every response or error, a TagFlag is posted saying
 * whether the list now has items.
 */
package net.galsabex.pet.ui.topic

import android.annotation.SuppressLint
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.TopicDynamicsListData
import net.galsabex.pet.event.DescriptionPair
import net.galsabex.pet.event.TagFlag
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dynamics.BaseDynamicsFragment
import net.galsabex.pet.utils.CommonUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseTopicWorksFragment : BaseDynamicsFragment() {

    private val topicIdKey = "topic_id"
    /**
     * This is lateinit, so calling loadList before initData throws.
     */
    private lateinit var mTopicId: String

    // Posts the topic id and whether the list currently has items
    private fun notifyRefresh() {
        EventBus.getDefault().post(TagFlag(mTopicId, -1, getAdapter().itemCount > 0))
    }

    override fun initData() {
        super.initData()
        // If the arguments or the key are missing, the request sends an empty topic_id.
        mTopicId = arguments?.getString(topicIdKey) ?: ""
    }

    fun getPreviewDialog(): String {
        return topicIdKey
    }

    @SuppressLint("CheckResult")
    protected fun loadList(type: String) {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val map: MutableMap<String, Any> = HashMap()
        if (token.isNotEmpty()) {
            map["auth_token"] = token
        }
        map["type"] = type
        // The page is read before the request is sent, so a failure reports the same page that was
        // requested.
        val requestPage = getPage()
        map["current_page"] = requestPage
        map["item_count"] = 10
        map["topic_id"] = mTopicId
        ApiClient.request("2.0.0", "topic/get_pet_topic_list", map, this).subscribe({
            val result = net.galsabex.pet.utils.json.GsonHolder.getGson().fromJson<TopicDynamicsListData>(it.string(), TopicDynamicsListData::class.java)
            CommonUtils.handleAuthExpired(this, result.code)
            // handleAuthExpired has already run for every code. Codes 2 and 3 only end loading,
            // and any other nonzero code marks the page failed and shows the server's message.
            when (result.code) {
                0 -> {
                    showDynamics(result.list)
                }
                2, 3 -> {
                    onRequestFinished()
                }
                else -> {
                    onNextPageFailed(requestPage)
                    showMessage(result.message)
                }
            }
            EventBus.getDefault().post(DescriptionPair(result.description, result.integral_explain))
            notifyRefresh()
        }, object : ErrorLogger() {
            override fun accept(throwable: Throwable?) {
                super.accept(throwable)
                onNextPageFailed(requestPage)
                // Network and parse errors show an empty message.
                showMessage("")
                notifyRefresh()
            }
        })
    }

    override fun initView(view: View) {
        super.initView(view)
        // Pull-to-refresh is turned off for topic lists.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srl_list).isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
