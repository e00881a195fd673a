/*
 * Drives a foster family's evaluation screen. It fetches label filters and paged evaluation lists
 * through coroutines on the main dispatcher, and deletes comments or posts replies through Rx
 * posts. Each result goes to the attached FosterView. Every handler first passes the response code
 * to CommonUtils.handleAuthCodeNoCallback, then acts on the view only for the codes it checks.
 * Each call builds its own parameter map, so the methods share no state beyond the view.
 */
package net.galsabex.pet.ui.foster.family

import android.annotation.SuppressLint
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.FosterReply
import net.galsabex.pet.bean.FosterReplyData
import net.galsabex.pet.bean.Label
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.event.CommentIdHolder
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

@SuppressLint("CheckResult")
class FosterCommentPresenter : BasePresenter2<FosterView>(), FosterPresenter {
    override fun loadLabels(familyId: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val api = HashMap<String, Any>()
            api["foster_family_id"] = familyId
            RetrofitManager.instance.addCommonParams("3.4.0", "Evaluate/evaluate_lable_list", api)
            RetrofitManager.request(RetrofitManager.instance.apiService2.getFosterFamilyLabel(api))?.let {
                CommonUtils.handleAuthCodeNoCallback(it.code)
                if (it.code == 0) {
                    // Inserts an "all" label at index 0, ahead of the server's labels. For any
                    // non-zero code the view receives nothing.
                    it.list.add(0, Label(App.getAppContext().getString(R.string.foster_all), 0, "0"))
                    view.showLabels(it.list)
                }
            }
        }
    }


    /**
     * The page is sent as current_page with a fixed page size of 12. labelId and isSatisfied pass
     * through unchanged.
     */
    override fun loadEvaluates(familyId: String, page: Int, labelId:String,isSatisfied:String) {
        GlobalScope.launch(Dispatchers.Main) {
            val api = HashMap<String, Any>()
            api["foster_family_id"] = familyId
            api["current_page"] = page
            api["item_count"] = 12
            api["is_satisfied"] = isSatisfied
            api["lable_id"] = labelId
            RetrofitManager.instance.addCommonParams("3.4.0", "Evaluate/evaluate_list", api)
            RetrofitManager.request(RetrofitManager.instance.apiService2.getFosterEvaluateList(api))?.let {
                CommonUtils.handleAuthCodeNoCallback(it.code)
                when(it.code){
                    0->{
                        view.showEvaluates(it.list)
                    }
                    // Codes 2 and 3 ask the view to refresh instead of showing a message. Any
                    // other non-zero code shows the server message.
                    2, 3 -> {
                        view.refreshData()
                    }
                    else -> {
                        view.showMessage(it.message)
                    }
                }
            }
        }
    }

    /**
     * Toasts the server message whatever the code. Only on code 0 is the view told through
     * showError, and a CommentIdHolder event then carries the id to EventBus subscribers. Request
     * failures go to ErrorLogger and never reach the view.
     */
    override fun deleteComment(position: Int,commentId: String) {
        val api = HashMap<String, Any>()
        api["foster_evaluate_id"] = commentId
        ApiClient.post("3.6.0", "Evaluate/del_evaluate", api, view).subscribe(Consumer<ResponseBody> {
            val bean = GsonHolder.gson().fromJson(it.string(), BaseBean::class.java)
            ToastUtils.showShort(bean.message)
            val code = bean.code
            CommonUtils.handleAuthCodeNoCallback(code)
            if (code == 0)
            {
                view.showError(position,commentId)
                EventBus.getDefault().post(CommentIdHolder(commentId))
            }
        }, ErrorLogger())
    }

    /**
     * Replies to commentId, addressed to userId. On code 0 it builds a local FosterReply instead
     * of refetching. The reply takes the new evaluation id from the response, the sent content as
     * target_content, and a UserInfo whose user_id is the stored "user_id" preference, or empty if
     * none is stored. That reply is handed to the view at position.
     */
    override fun sendReply(
        familyId: String,
        commentId: String,
        content: String,
        userId: String,
        position: Int
    ) {
        val api = HashMap<String, Any>()
        api["foster_family_id"] = familyId
        api["target_cid"] = commentId
        api["content"] = content
        api["target_user_id"] = userId
        ApiClient.post("3.4.0", "Evaluate/reply", api, view).subscribe(Consumer<ResponseBody> {
            val fromJson =
                GsonHolder.gson().fromJson(it.string(), FosterReplyData::class.java)
            ToastUtils.showShort(fromJson.message)
            val code = fromJson.code
            CommonUtils.handleAuthCodeNoCallback(code)
            if (code == 0) {
                val reply = FosterReply()
                val target_user_info = UserInfo()
                val string = SPUtils.getInstance().getString("user_id", "")
                target_user_info.user_id = string
                reply.target_user_info = target_user_info
                reply.foster_evaluate_id = fromJson.foster_evaluate_id
                reply.target_content = content
                view.showReply(position, reply)
            }
        }, ErrorLogger())
    }


}
