/*
 * Runs the main screen's background network work: each override except openReleaseWithImages
 * launches a coroutine in the scope given to the constructor, builds a parameter map, lets
 * RetrofitManager add its common parameters for an endpoint name, and awaits a typed response.
 * Results leave by three routes: calls on the attached view, values saved through SPUtils or
 * AppState, and EventBus posts for other screens. A null response is dropped without a view call.
 * checkAppVersion instead passes the request to an update library, with a callback that parses the
 * reply.
 */
package net.galsabex.pet

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.image.LoadCallback
import net.galsabex.pet.utils.json.GsonHolder
import com.dorvovex.common.plugin.imagePicker.Image
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.bean.InitDialogData
import net.galsabex.pet.bean.SplashData
import net.galsabex.pet.bean.UpdateVersionData
import net.galsabex.pet.bean.UserInfoEntity
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.event.FlagHolder
import net.galsabex.pet.event.MsgCountClearEvent
import net.galsabex.pet.event.MsgCountUpdateEvent
import net.galsabex.pet.event.UnreadTotal
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.ui.answer.bean.AnswerExistence
import net.galsabex.pet.ui.msg.bean.MsgCount
import net.galsabex.pet.ui.msg.bean.MsgCountData
import net.galsabex.pet.ui.release.ReleaseActivityKt
import net.galsabex.pet.utils.IMUtil
import net.galsabex.pet.utils.update.UpdateHttpClient
import app.im.ImManager
import org.greenrobot.eventbus.EventBus

/**
 * 主界面 Presenter：闪屏、消息计数、用户信息、问答、版本检查等网络请求。
 */
class MainPresenter(scope: CoroutineScope) : BasePresenter3<MainContract.View>(scope),
    MainContract.Presenter {

    // ---- 初始化对话框数据 ----
    override fun getInitDialogData(): Job {
        return launch {
            val service = RetrofitManager.getInstance().apiService2
            val params = hashMapOf<String, Any>()
            RetrofitManager.getInstance().addCommonParams("3.5.0", "index/init_pop", params)
            val data: InitDialogData? = RetrofitManager.getInstance()
                .request(service.getInitDialog(params))
            // A null response makes data?.code null, which is not equal to 0, so both a failed
            // request and a non-zero code leave the view untouched.
            if (data?.code == 0) {
                // view is nullable, so if no view is attached when the response arrives, all three
                // calls are skipped.
                view?.showRankPetPrize(data.list.rankpet_prize)
                view?.showUserInvite(data.list.user_invite)
                view?.showCouponPackage(data.list.coupon_package)
            }
        }
    }

    // ---- 未读消息数 ----
    override fun getMsgCount(): Job {
        return launch {
            val service = RetrofitManager.getInstance().apiService2
            val params = hashMapOf<String, Any>()
            RetrofitManager.getInstance().addCommonParams("1.0.0", "msg/msg_count", params)
            val data: MsgCountData? = RetrofitManager.getInstance()
                .request(service.getMsgCount(params))
            if (data?.code == 0) {
                // Only a code-0 reply updates the counters; otherwise the previous AppState values
                // stay as they were.
                applyMsgCount(data.list)
            }
        }
    }

    // ---- 闪屏图片 ----
    override fun getSplashImage(): Job {
        return launch {
            val params: HashMap<String, Any> = HashMap(1)
            params["device_type"] = 3
            val service = RetrofitManager.getInstance().apiService2
            RetrofitManager.getInstance().addCommonParams("1.0.0", "index/start_up", params)
            val root: SplashData? = RetrofitManager.getInstance()
                .request(service.getSplash(params))
            if (root != null) {
                // splash_open records whether the latest non-null reply had code 0; a null reply
                // leaves all splash keys unchanged.
                SPUtils.getInstance().put("splash_open", root.code == 0)
                if (root.code == 0) {
                    // The download starts only while a view is attached; splash_img and splash_url
                    // are written together only after the file arrives, so a failed download keeps
                    // the previously stored pair.
                    view?.let {
                        ImageLoaderFactory.create(it)
                            .downloadTo(root.image_url, object : LoadCallback<File> {
                                override fun onSuccess(file: File) {
                                    SPUtils.getInstance().put("splash_img", file.path)
                                    SPUtils.getInstance().put("splash_url", root.href)
                                }

                                override fun onFailure(errorMsg: String) {}
                            })
                    }
                } else {
                    // A non-zero code empties both keys, so readers get empty values instead of
                    // the previous image and link.
                    SPUtils.getInstance().put("splash_img", "")
                    SPUtils.getInstance().put("splash_url", "")
                }
            }
        }
    }

    // ---- 当前用户信息 ----
    override fun getUserInfo(): Job {
        return launch {
            val service = RetrofitManager.getInstance().apiService2
            val params = hashMapOf<String, Any>()
            RetrofitManager.getInstance().addCommonParams("1.0.0", "user/get_user_info", params)
            val entity: UserInfoEntity? = RetrofitManager.getInstance()
                .request(service.getUserInfoEntity(params))
            if (entity?.code == 0) {
                // The whole entity, including its code field, is stored as one JSON string under
                // user_info.
                SPUtils.getInstance().put("user_info", GsonHolder.getGson().toJson(entity))
            }
        }
    }

    // ---- 连接 IM ----
    override fun imConnect(): Job {
        return launch { IMUtil.connectIM() }
    }

    // ---- 上报设备信息 ----
    override fun putDeviceInfo(): Job {
        return launch {
            // The stored user_id is sent as device_sn, and it falls back to an empty string when
            // nothing has been saved.
            val deviceSn = SPUtils.getInstance().getString("user_id", "")
            val params: HashMap<String, Any> = HashMap(3)
            params["device_sn"] = deviceSn
            params["device_type"] = 2
            val service = RetrofitManager.getInstance().apiService2
            RetrofitManager.getInstance().addCommonParams("1.0.0", "user/put_device_info", params)
            // The reply is awaited but not read, so the caller learns nothing about success.
            RetrofitManager.getInstance().request(service.getBase(params))
        }
    }

    // ---- 删除所有未读消息 ----
    override fun deleteAllMsgCount(): Job {
        return launch {
            val service = RetrofitManager.getInstance().apiService2
            val params = hashMapOf<String, Any>("type" to "all")
            RetrofitManager.getInstance().addCommonParams("1.0.0", "msg/del_this_msg_count", params)
            RetrofitManager.getInstance().request(service.getBase(params))
            // Both counters are reset after the request returns whatever its outcome, because the
            // reply is never checked.
            AppState.imUnreadCount = 0
            AppState.msgUnreadCount = 0
            // Posting from Dispatchers.Main means subscribers using EventBus's default posting
            // thread mode run on the main thread.
            withContext(Dispatchers.Main) {
                EventBus.getDefault().post(MsgCountClearEvent())
            }
        }
    }

    // ---- 问答存在 + TCP 连接 ----
    override fun getAnswerExistence(): Job {
        return launch {
            val params = HashMap<String, Any>()
            val currentVersion = AppUtils.getAppVersionName()
            params["system_version"] = currentVersion
            val service = RetrofitManager.getInstance().apiService2
            RetrofitManager.getInstance().addCommonParams("2.3.0", "questions/get_answer_existence", params)
            val entity: AnswerExistence? = RetrofitManager.getInstance()
                .request(service.getAnswerExistence(params))
            // Unlike the other requests, there is no code check here: any non-null reply
            // overwrites the stored endpoints and opens a connection.
            if (entity != null) {
                SPUtils.getInstance().put("tcp_ip", entity.tcp_ip)
                SPUtils.getInstance().put("tcp_port", entity.tcp_port)
                SPUtils.getInstance().put("udp_ip", entity.udp_ip)
                SPUtils.getInstance().put("udp_port", entity.udp_port)
                // The connection uses the values just received, not the ones read back from
                // preferences.
                ImManager.AppSession.connect(entity.tcp_ip, entity.tcp_port)
                withContext(Dispatchers.Main) {
                    // The flag is true only when is_question equals 1; for example, 0 or 2 both
                    // post false.
                    EventBus.getDefault().post(FlagHolder(entity.is_question == 1))
                }
            }
        }
    }

    // ---- 工具: 消息计数处理 ----
    private fun applyMsgCount(entity: MsgCount) {
        AppState.msgCountJson = GsonHolder.getGson().toJson(entity)
        // The total is the sum of four categories; for example, 2 comments, 1 follow, 0 loves and
        // 3 system messages give 6. imUnreadCount is kept apart and is not added here.
        AppState.msgUnreadCount = entity.comment_count + entity.follow_count + entity.love_count + entity.system_count
        // Both events are posted from the coroutine's own thread, unlike the main-thread posts in
        // deleteAllMsgCount and getAnswerExistence.
        EventBus.getDefault().post(UnreadTotal())
        EventBus.getDefault().post(MsgCountUpdateEvent())
    }

    // ---- 应用更新回调 ----
    private fun createUpdateCallback(): UpdateCallback {
        return object : UpdateCallback() {
            override fun parseJson(json: String): UpdateAppBean {
                val updateAppBean = UpdateAppBean()
                val data: UpdateVersionData = GsonHolder.getGson().fromJson(json, UpdateVersionData::class.java)
                // The update library gets the string "Yes" only for code 0; any other code gives
                // "No".
                updateAppBean.setUpdate(if (data.code == 0) "Yes" else "No")
                updateAppBean.setNewVersion(data.info.new_version)
                updateAppBean.setApkFileUrl(data.info.apk_file_url)
                updateAppBean.setUpdateLog(data.info.update_log)
                // A constraint value of 1 marks the update as forced; any other value does not.
                updateAppBean.setConstraint(1 == data.info.constraint)
                return updateAppBean
            }
        }
    }

    // ---- 检查应用版本 ----
    override fun checkAppVersion(activity: AppCompatActivity): Job {
        return launch {
            val params = HashMap<String, String>()
            // Despite its name, this variable holds the installed version name, which is sent as
            // app_version together with type "2".
            val packageName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            params["app_version"] = packageName
            params["type"] = "2"
            val init = UpdateAppManager.Builder()
            init.setActivity(activity)
            init.setHttpManager(UpdateHttpClient())
            init.setUpdateUrl("https://api.petapp.example/")
            init.setPost(true)
            init.setParams(params)
            init.setTopPic(R.drawable.img_update_app_yellow)
            init.setThemeColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            init.hideDialogOnDownloading()
            // The builder's settings take effect only through build(); checkNewApp then posts the
            // params and hands the raw reply to createUpdateCallback's parseJson.
            init.build().checkNewApp(createUpdateCallback())
        }
    }

    override fun openReleaseWithImages(images: ArrayList<Image>) {
        // An empty list returns without opening any screen, and so does a missing context on the
        // next line.
        if (images.isEmpty()) return
        val ctx = context ?: return
        val intent = Intent(ctx, ReleaseActivityKt::class.java)
        intent.putExtra("pub_type", 2)
        // The images travel as a parcelable list extra under the key "images", next to pub_type 2.
        intent.putParcelableArrayListExtra("images", images)
        ctx.startActivity(intent)
    }
}
