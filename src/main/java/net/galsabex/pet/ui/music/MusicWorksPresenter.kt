package net.galsabex.pet.ui.music

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.network.RetrofitManager

/**
 * Follows or unfollows a music item inside a coroutine launched in the scope given at
 * construction, then tells the MusicWorksView the new state. RetrofitManager prepares the
 * parameters before getBase is called, and doRequest's result is handled only when it is non-null.
 * The server message is toasted whatever the code.
 */
class MusicWorksPresenter(scope: CoroutineScope) : BasePresenter3<MusicWorksView>(scope), MusicWorksPresenterContract {

    @SuppressLint("CheckResult")
    fun addOrRemoveMusic(addFollow: Boolean, id: String) = launch {
        val url = if (addFollow) "follow/add" else "follow/remove"
        val params = HashMap<String, Any>()
        params["item_id"] = id
        params["type"] = 14
        val apiService = RetrofitManager.getApiService2()
        RetrofitManager.prepareParams("1.0.0", url, params)
        val deferred = apiService.getBase(params)
        RetrofitManager.doRequest(deferred, true, context)?.run {
            if (code == 0) {
                // The safe call skips the update when no view is attached, and the toast below
                // still runs.
                view?.setFollowed(if (addFollow) 1 else 0)
            }
            ToastUtils.showShort(message)
        }
    }

}
