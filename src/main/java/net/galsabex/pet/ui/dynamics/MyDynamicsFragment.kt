/*
 * Shows the current user's own moments. loadPage passes getPage() to loadMyDynamics, which sends
 * the auth token, the page number and a page size of 10 to "moments/my", then routes the parsed
 * reply by its code. Update and refresh events reload the list, and a reattach event re-binds the
 * presenter. Analytics timing follows onResume and onPause, as on the like tab.
 */
package net.galsabex.pet.ui.dynamics

import android.annotation.SuppressLint
import com.blankj.utilcode.util.SPUtils
import net.galsabex.pet.bean.DynamicsListData
import net.galsabex.pet.event.DynamicsReattachEvent
import net.galsabex.pet.event.DynamicsUpdateEvent
import net.galsabex.pet.event.RefreshEvent
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import org.greenrobot.eventbus.Subscribe

class MyDynamicsFragment : PersonalDynamicsFragment() {

    override fun loadPage() {
        loadMyDynamics(getPage())
    }

    override fun onVisible() {
        super.onVisible()
        if (!CommonUtils.isLoggedIn()) {
            goToLogin()
        }
        AnalyticsUtil.setCurrentPageName(MyDynamicsFragment::class.java.name)

    }

    @Subscribe
    fun onMessageEvent(event: DynamicsUpdateEvent) {
        refresh()
    }

    @Subscribe
    fun onMessageEvent(event: DynamicsReattachEvent) {
        presenter?.attachView(this)
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart( MyDynamicsFragment::class.java.name )
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd( MyDynamicsFragment::class.java.name )
    }

    /**
     * 数据加载
     */
    @SuppressLint("CheckResult")
    private fun loadMyDynamics(page: Int) {
        val authToken = SPUtils.getInstance().getString("auth_token","")
        // Without a stored token, no request is sent; the method shows an empty toast and returns.
        if (authToken.isEmpty()){
            showToast("")
            return
        }
        val params = HashMap<String, Any>()
        params["auth_token"] = authToken
        params["current_page"] = page
        params["item_count"] = 10
        ApiClient.request("2.0.0", "moments/my", params, this)
                .subscribe({
                    val data = GsonHolder.getGson().fromJson(it.string(), DynamicsListData::class.java)
                    val code = data.code
                    // Every reply code passes through the auth-expiry check before the branch
                    // below, including code 0.
                    CommonUtils.handleAuthExpired(this, code)
                    when (code) {
                        0 -> {
                            showDynamics(data.list)
                        }
                        // Codes 2 and 3 show no data and only end the request.
                        2,
                        3 -> {
                            onRequestFinished()
                        }
                        else -> {
                            showToast(data.message)
                        }
                    }
                }, object : ErrorLogger() {
                    // The base logger handles the throwable first, then the user gets an empty
                    // toast.
                    override fun accept(t: Throwable?) {
                        super.accept(t)
                        showToast("")
                    }
                })
    }
}
