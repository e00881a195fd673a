/*
 * Sends like and follow requests for pet-circle posts through ApiClient and ignores the response
 * bodies; errors go to ErrorLogger. likeDynamics reads the saved auth token and posts the post id
 * and target user. followUser posts the user id and then asks the view to refresh one list item.
 */
package net.galsabex.pet.ui.dynamics

import android.annotation.SuppressLint

import com.blankj.utilcode.util.SPUtils

import io.reactivex.functions.Consumer

import okhttp3.ResponseBody

import java.util.HashMap

import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger

@SuppressLint("CheckResult")
class DynamicsPresenterImpl : BasePresenter2<DynamicsView>(), DynamicsPresenter {

    // the response body is ignored
    private object LoveResponseConsumer : Consumer<ResponseBody> {
        override fun accept(resBody: ResponseBody) {

        }
    }


    fun likeDynamics(dynamicsId: String, userId: String, position: Int) {
        val spUtils = SPUtils.getInstance()

        val authToken: String = spUtils.getString("auth_token", "")
        val params = HashMap<String, Any>()
        // The token defaults to an empty string when none is saved, and in that case the
        // auth_token key is left out of the request.
        if (authToken.isNotEmpty()) {
            params["auth_token"] = authToken
        }
        params["works_video_id"] = dynamicsId
        params["target_user_id"] = userId
        ApiClient.post("2.3.0", "love/add_love", params, view).subscribe(LoveResponseConsumer, ErrorLogger())
    }


    // the response body is ignored
    private object FollowResponseConsumer : Consumer<ResponseBody> {
        override fun accept(resBody: ResponseBody) {

        }
    }

    fun followUser(userId: String, position: Int) {
        val params = HashMap<String, Any>()
        params["follow_user_id"] = userId
        ApiClient.post("follow/add_user", params, view).subscribe(FollowResponseConsumer, ErrorLogger())

        // This call sits outside both consumers, so the view is told to refresh whether the
        // request succeeds or fails.
        view.onItemChanged(0, position)
    }

}
