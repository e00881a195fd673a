/*
 * Signs the user out through the sign-out endpoint, sending the auth token stored in SPUtils. The
 * reply body is parsed into a BaseBean. On code 0 the local session is cleared, a LogoutEvent is
 * posted and the view is told. Any other code shows the server message, and a request error shows
 * a generic failure string.
 */
package net.galsabex.pet.ui.home.user.setting

import android.annotation.SuppressLint

import com.blankj.utilcode.util.SPUtils

import io.reactivex.functions.Consumer

import java.io.IOException

import okhttp3.ResponseBody

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.event.LogoutEvent
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder

import org.greenrobot.eventbus.EventBus

class LogoutPresenter : BasePresenter2<LogoutView>(), LogoutContract {

    @SuppressLint("CheckResult")
    fun signOut() {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val map = HashMap<String, Any>()
        map.put("auth_token", token)
        ApiClient.sendRequest("user/sign_out", map, view)
                .subscribe(object : Consumer<ResponseBody> {
                    @Throws(IOException::class)
                    override fun accept(e: ResponseBody) {
                        // string() reads the whole body and can throw IOException, which is why
                        // accept declares it.
                        val signOut = GsonHolder.getGson().fromJson(e.string(), BaseBean::class.java)
                        when (signOut.code) {
                            0 -> {
                                // The session is cleared before LogoutEvent is posted, so its
                                // handlers run after the session is gone.
                                CommonUtils.clearUserSession()
                                EventBus.getDefault().post(LogoutEvent())
                                view.onSignOutSuccess()
                            }
                            else -> view.showMessage(signOut.message)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        view.showMessage(App.getAppContext().getString(R.string.base_error_do_something_fail))
                    }
                })
    }

}
