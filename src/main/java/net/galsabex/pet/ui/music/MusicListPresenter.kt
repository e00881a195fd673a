/*
 * Loads pages of system or followed music and follows or unfollows a music item, reporting each
 * result to a MusicView. Every call builds a parameter map, sends it through ApiClient, parses the
 * response body as JSON and passes the result code to the auth-expiry handler before acting on it.
 * The two list loads share one page size of 12 and one result mapping, so changes to either belong
 * in both.
 */
package net.galsabex.pet.ui.music

import android.annotation.SuppressLint
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.MusicListData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.json

@SuppressLint("CheckResult")
class MusicListPresenter : BasePresenter2<MusicView>(), MusicPresenter {

    @SuppressLint("CheckResult")
    override fun loadSysMusicList(page: Int) {
        // The empty default means no token is stored, and the request then goes out without
        // auth_token.
        val token = SPUtils.getInstance().getString("auth_token", "")

        val params = HashMap<String, Any>()
        params["current_page"] = page
        // This page size must match the short-page check below.
        params["item_count"] = 12
        if (token.isNotEmpty()) {
            params["auth_token"] = token
        }
        ApiClient.request("1.1.1", "music/sys_list", params, view)
                .subscribe({ it ->
                    val bean = it.string().json<MusicListData>()
                    CommonUtils.handleAuthExpired(view, bean.code)
                    // Code 0 shows the items, 2 shows the empty view, and any other code shows the
                    // server message.
                    when (bean.code) {
                        0 -> {
                            view.showMusicList(bean.list)
                            // A short page is shown and then also triggers the empty view; for
                            // example, 5 items on page 3 call showMusicList and then
                            // showEmptyView.
                            if (bean.list.size < 12) {
                                view.showEmptyView()
                            }
                        }
                        2 -> view.showEmptyView()
                        else -> view.showMessage(bean.message)
                    }
                }, {})
    }

    override fun loadFollowMusicList(page: Int) {
        val token = SPUtils.getInstance().getString("auth_token", "")

        val params = HashMap<String, Any>()
        params["current_page"] = page
        params["item_count"] = 12
        if (token.isNotEmpty()) {
            params["auth_token"] = token
        }
        // Unlike the system list, this request goes through requestNetPost with no version string.
        ApiClient.requestNetPost("follow/music_list", params, view)
                .subscribe({ it ->
                    val bean = it.string().json<MusicListData>()
                    CommonUtils.handleAuthExpired(view, bean.code)
                    when (bean.code) {
                        0 -> {
                            view.showMusicList(bean.list)
                            if (bean.list.size < 12) {
                                view.showEmptyView()
                            }
                        }
                        2 -> view.showEmptyView()
                        else -> view.showMessage(bean.message)
                    }
                }, {})
    }

    /**
     * addFollow selects the add or remove endpoint, and position is passed back so the view can
     * update that row.
     */
    override fun addOrRemoveFollow(addFollow: Boolean, id: String, position: Int) {
        val url = if (addFollow) "follow/add" else "follow/remove"
        val token = SPUtils.getInstance().getString("auth_token", "")
        val params = HashMap<String, Any>()
        if (token.isNotEmpty()) {
            params["auth_token"] = token
        }
        params["item_id"] = id
        // The same type value is sent by MusicWorksPresenter when it follows music.
        params["type"] = 14
        ApiClient.requestNetPost(url, params, view)
                .subscribe({ it ->
                    val bean = it.string().json<BaseBean>()
                    CommonUtils.handleAuthExpired(view, bean.code)
                    if (bean.code == 0) {
                        view.showMessage(bean.message)
                        // The new state is 1 after an add and 0 after a remove.
                        view.updateFollowState(if (addFollow) 1 else 0, position)
                    } else {
                        // On failure, only a toast is shown and the row state is left as it was.
                        ToastUtils.showShort(bean.message)
                    }
                }, { ToastUtils.showShort(R.string.base_error_do_something_fail) })
    }

}
