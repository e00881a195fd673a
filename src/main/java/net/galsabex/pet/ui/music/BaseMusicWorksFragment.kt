/*
 * Base for fragments that list works made with one piece of music, fetched page by page from
 * music/use_list. initData reads the music id and the start and end values from the fragment
 * arguments, and loadMusicWorks sends them with each request, so initData must run before any
 * load. Each response, whether it parses or fails, ends with an EventBus TagFlag post telling
 * whether the adapter now holds any items. Subclasses pick the order string.
 */
package net.galsabex.pet.ui.music

import android.annotation.SuppressLint
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.DynamicsListData
import net.galsabex.pet.event.TagFlag
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dynamics.BaseDynamicsFragment
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import org.greenrobot.eventbus.EventBus

abstract class BaseMusicWorksFragment : BaseDynamicsFragment() {
    /**
     * Set only in initData; reading these lateinit fields before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMusicId: String
    private lateinit var mMusicStart: String
    private lateinit var mMusicEnd: String

    /**
     * Argument keys under which callers must put the music id, start and end values.
     */
    val musicIdKey = "music_id"

    val musicStartKey = "music_start"

    val musicEndKey = "music_end"

    override fun initData() {
        super.initData()
        // Missing arguments become empty strings, so all three fields are set once initData runs.
        this.mMusicId = this.arguments?.getString(this.musicIdKey) ?: ""
        this.mMusicStart = this.arguments?.getString(this.musicStartKey) ?: ""
        this.mMusicEnd = this.arguments?.getString(this.musicEndKey) ?: ""
    }

    @SuppressLint("CheckResult")
    protected fun loadMusicWorks(order: String) {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val params = HashMap<String, Any>()
        // The token is sent only when one is saved, so the request still goes out without a login.
        if (token.isNotEmpty()) {
            params["auth_token"] = token
        }
        params["order"] = order
        // The page is captured here so both callbacks roll back the page that was requested, even
        // if getPage changes meanwhile.
        val requestPage = this.getPage()
        params["current_page"] = requestPage
        params["item_count"] = 10
        params["music_id"] = this.mMusicId
        params["music_start"] = this.mMusicStart
        params["music_end"] = this.mMusicEnd

        ApiClient.request("2.0.0", "music/use_list", params, this)
            .subscribe({
                val list = GsonHolder.getGson().fromJson<DynamicsListData>(it.string(), DynamicsListData::class.java)
                // Every parsed code goes to handleAuthExpired before the branch below.
                CommonUtils.instance.handleAuthExpired(this, list.code)
                when (list.code) {
                    0 -> this.showDynamics(list.list)
                    2, 3 -> this.onRequestFinished()
                    else -> {
                        // Any code other than 0, 2 or 3 rolls back the requested page before
                        // showing the server message.
                        onNextPageFailed(requestPage)
                        this.showMessage(list.message)
                    }
                }
                this.postMusicEvent()
            }, object : ErrorLogger() {
                // On an error the page is rolled back, an empty message is shown and the event is
                // still posted, so listeners hear after both outcomes.
                override fun accept(throwable: Throwable?) {
                    super.accept(throwable)
                    onNextPageFailed(requestPage)
                    this@BaseMusicWorksFragment.showMessage("")
                    postMusicEvent()
                }

            })
    }

    /**
     * The adapter count is read when posting, so it already includes any items just added by
     * showDynamics.
     */
    private fun postMusicEvent() {
        // The -1 and the item-count flag go out with the music id.
        EventBus.getDefault().post(TagFlag(this.mMusicId, -1, this.getAdapter().itemCount > 0))
    }

    override fun initView(view: View) {
        super.initView(view)
        val view = this.requireView().findViewById<SwipeRefreshLayout>(ViewIds.srl_list)
        // Swipe-to-refresh is turned off on this list's SwipeRefreshLayout.
        view.isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
