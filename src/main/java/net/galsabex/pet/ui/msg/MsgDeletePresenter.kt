/*
 * Sends a request to delete messages of a given type through the RxJava-based ApiClient and tells
 * the view only about failures.
 */
package net.galsabex.pet.ui.msg

import android.annotation.SuppressLint
import com.blankj.utilcode.util.SPUtils
import io.reactivex.functions.Consumer
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.network.ApiClient

/**
 * 功能：消息
 */
@SuppressLint("CheckResult")
class MsgDeletePresenter : BasePresenter2<MsgView2>(), MsgContract {

    fun deleteMsg(type: Int) {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val map = hashMapOf<String, Any>()
        map["auth_token"] = token
        map["type"] = type
        // The success consumer does nothing. An empty token is sent if none is stored, and any
        // error shows a localized failure toast.
        ApiClient.request("msg/del_this_msg_count", map, view).subscribe(Consumer {
        }, Consumer {
            view.showToast(App.getAppContext().getString(R.string.base_error_do_something_fail))
        })

    }
}
