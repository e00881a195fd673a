/*
 * Shows the share sheet for a single dynamic post and carries out the actions offered on it. A
 * caller stores the post's fields as fragment arguments with setDynamic, and onViewCreated reads
 * them back into fields that decide the share type (12 when there is a video download URL, 17
 * otherwise) and whether the viewer owns the post. The icon and name list builders read those
 * fields. The action handlers then save the video, shield or unshield the author, change the
 * post's status, open a report screen or share to a platform, and post EventBus events so other
 * screens can react.
 */
package net.galsabex.pet.ui.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.callback.ResultCallback
import net.galsabex.pet.event.DynamicIdHolder
import net.galsabex.pet.event.PetStats
import net.galsabex.pet.event.UserCount
import net.galsabex.pet.event.VideoRemoveEvent
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.ui.dialog.report.ReportDynamicActivity
import net.galsabex.pet.utils.ProgressFileDownloader
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.StorageUtil
import org.greenrobot.eventbus.EventBus

/**
 * The scope passed in is handed to the base class, and the launch calls below start their
 * coroutines from it.
 */
open class ShareDynamicDialogFragment(scope: CoroutineScope) :
    BaseShareDialogFragmentKt(scope) {
    /**
     * These Bundle keys are written by setDynamic and read by onViewCreated, so both sides must
     * keep using the same strings.
     */
    val keyId = "id"
    val keyVideoDownloadUrl = "video_download_url"
    val keyTitle = "title"
    val keyDescribe = "describe"
    val keyImage = "image"
    val keyUserId = "user_id"
    val keyIsShowDel = "is_show_del"
    val keyIsShield = "is_shield"
    val keyIsOfficial = "is_official"
    private val keyVideoWidth = "video_with"
    private val keyVideoHeight = "video_height"
    private val keyUserHead = "user_head"
    private val keyUserName = "user_name"

    /**
     * These fields keep their defaults until onViewCreated copies the arguments into them, and the
     * list builders and action handlers read them afterwards.
     */
    private var worksVideoId = ""
    private var videoDownloadUrl = ""
    private var title = ""
    private var describe = ""
    private var image = ""
    private var userId = ""
    private var isShield = false
    private var isOfficial = false
    private var isShowDelete = false
    private var isOwner = false

    /**
     * A single loading dialog is shared by every save path. Each outcome dismisses it: success,
     * error, denied permission or a null download body.
     */
    private val loadingDialog: LoadingDialogFragment by lazy {
        LoadingDialogFragment()
    }

    //保存视屏监听
    private val saveVideoListener by lazy {
        createSaveVideoListener()
    }

    //创建保存视屏监听
    private fun createSaveVideoListener() = object : ResultCallback {
        override fun onIntResult(progress: Int) {
            loadingDialog.updateProgress(progress)
        }

        override fun onError() {
            loadingDialog.dismissAllowingStateLoss()
            // The failure toast is shown only when the callback runs on the main thread, so an
            // error reported from a worker thread just closes the dialog.
            if (Looper.getMainLooper() === Looper.myLooper()) {
                ToastUtils.showLong(R.string.base_tip_save_video_fail)
            }
        }

        override fun onStringResult(filePath: String) {
            loadingDialog.dismissAllowingStateLoss()
            ToastUtils.showLong(R.string.base_tip_save_video_success)
            // Before Q the file is written to the app directory by ProgressFileDownloader, so it
            // is scanned to register it with the media store. From Q on,
            // StorageUtil.saveVideoToPublic handles the save.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(activityOrThrow, arrayOf(filePath), arrayOf("video/mp4")) { _, _ -> }
            }

        }

    }

    //Android Q版本以上选择开始下载文件
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun startDownload() = launch {
        // If downloadFile returns null, only the loading dialog is closed and the callback never
        // fires.
        val body = RetrofitManager.getInstance().downloadFile(videoDownloadUrl)
        if (body != null) {
            StorageUtil.saveVideoToPublic(body, saveVideoListener)
        }else{
            loadingDialog.dismiss()
        }
    }


    /**
     * The share request sends the share type, the post id, and the title and description taken
     * from the arguments.
     */
    override fun getShareParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["type"] = shareType
        map["works_video_id"] = worksVideoId
        map["title"] = title
        map["describe"] = describe
        return map
    }

    override fun getPlatformIcons(): List<Int> {
        // The owner sees delete and copy link, with save video only for video posts. Other users
        // also get report and shield, plus delete when isShowDelete is set.
        val list = if (isOwner) {
            if (shareType == 12) {
                arrayListOf(
                    R.drawable.ic_share_delete,
                    R.drawable.ic_share_copy_link,
                    R.drawable.ic_share_save_video
                )
            } else
                arrayListOf(
                    R.drawable.ic_share_delete,
                    R.drawable.ic_share_copy_link
                )
        } else {
            if (isShowDelete) {
                if (shareType == 12) {
                    arrayListOf(
                        R.drawable.ic_share_report,
                        R.drawable.ic_share_delete,
                        R.drawable.ic_share_copy_link,
                        R.drawable.ic_share_save_video,
                        R.drawable.ic_share_shield
                    )
                } else {
                    arrayListOf(
                        R.drawable.ic_share_report,
                        R.drawable.ic_share_delete,
                        R.drawable.ic_share_copy_link,
                        R.drawable.ic_share_shield
                    )
                }
            } else {
                if (shareType == 12) {
                    arrayListOf(
                        R.drawable.ic_share_report,
                        R.drawable.ic_share_copy_link,
                        R.drawable.ic_share_save_video,
                        R.drawable.ic_share_shield
                    )
                } else {
                    arrayListOf(
                        R.drawable.ic_share_report,
                        R.drawable.ic_share_copy_link,
                        R.drawable.ic_share_shield
                    )
                }
            }
        }
        // For an official author the shield icon is dropped after the list is built, whichever
        // branch produced it.
        if (isOfficial) {
            list.remove(R.drawable.ic_share_shield)
        }
        return list
    }

    override fun getPlatformNames(): List<String> {
        // The shield entry's label flips to its cancel form when the author is already shielded.
        val shield = if (isShield) getString(R.string.dialog_cancel_shield) else getString(R.string.dialog_shield)
        // These lists always include save video, and the block below takes it out for non-video
        // shares.
        val list = if (isOwner) {
            arrayListOf(
                getString(R.string.dialog_delete),
                getString(R.string.dialog_copy_link),
                getString(R.string.dialog_save_video)
            )
        } else {
            if (isShowDelete)
                arrayListOf(
                    getString(R.string.dialog_report),
                    getString(R.string.dialog_remove),
                    getString(R.string.dialog_copy_link),
                    getString(R.string.dialog_save_video),
                    shield
                ) else
                arrayListOf(
                    getString(R.string.dialog_report),
                    getString(R.string.dialog_copy_link),
                    getString(R.string.dialog_save_video),
                    shield
                )
        }
        //非视频分享去掉保存视频
        if (shareType != 12) {
            // The index relies on save video being last in the owner list and second to last
            // otherwise. For example, a non-owner with isShowDelete has [report, remove, copy
            // link, save video, shield], and removeAt(3) leaves [report, remove, copy link,
            // shield].
            if (isOwner) {
                list.removeAt(list.size - 1)
            } else {
                list.removeAt(list.size - 2)
            }
        }
        return list
    }

    override fun getFunctionIcons(): List<Int> {
        return arrayListOf(
            R.drawable.ic_share_weixin,
            R.drawable.ic_share_friends_circle,
            R.drawable.ic_share_weibo,
            R.drawable.ic_share_qq
        )
    }

    override fun getFunctionNames(): List<String> {
        // The names come from a string array resource, in the order the resource defines.
        return resources.getStringArray(R.array.dialog_share_platform).toList()
    }

    override fun onSaveVideo() {

        // The loading message goes in through the dialog's arguments under its own msgKey before
        // the dialog is shown.
        val bundle = Bundle()
        bundle.putString(
            loadingDialog.msgKey,
            App.getApplication().getString(R.string.base_tip_save_video_ing)
        )
        loadingDialog.arguments = bundle
        loadingDialog.show(
            activityOrThrow.supportFragmentManager,
            "loading_dialog"
        )

        // On Q and later no storage permission is requested. Older versions must be granted
        // WRITE_EXTERNAL_STORAGE before downloading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startDownload()
        } else {
            val request = AndPermission.with(activityOrThrow)
                .runtime()
                .permission(
                    com.yanzhenjie.permission.runtime.Permission.WRITE_EXTERNAL_STORAGE
                )
            request.onGranted(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    // The file is named after the post id, so saving the same post again targets
                    // the same path.
                    ProgressFileDownloader(
                        videoDownloadUrl,
                        StorageUtil.getAppDirPath(),
                        "$worksVideoId.mp4",
                        saveVideoListener
                    ).start()
                }
            })
            request.onDenied(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    // On denial the loading dialog closes first, then an OK/Cancel dialog offers
                    // to open the app settings. Cancel does nothing.
                    loadingDialog.dismissAllowingStateLoss()
                    AlertDialogHelper.instance.showDialogWithOkCancel(
                        App.getApplication().getString(R.string.permissions_disable_title),
                        App.getApplication().getString(R.string.permissions_disable_msg_3),
                        App.getApplication().getString(R.string.to_setting),
                        App.getApplication().getString(R.string.base_cancel),
                        object : DialogActionListener {
                            override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                                PetUtils.getInstance().openAppSettings(activityOrThrow)
                            }

                            override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {

                            }
                        },
                        activityOrThrow.supportFragmentManager,
                        "ShareDynamicDialogFragment"
                    )
                }
            })
            request.start()
        }

    }

    override fun onCancelShield() {
        // Status 0 goes out in the UserCount event to mark the author as unshielded. onShield
        // sends 1 instead.
        doShield("shield/remove",0)
    }

    override fun onDelete() {
        // Delete and remove call the same status endpoint and differ only in the status code: 5
        // for delete, 4 for remove.
        changeStatus(5)
    }

    override fun onRemove() {
        changeStatus(4)
    }

    override fun onReport() {
        val intent = Intent(activityOrThrow, ReportDynamicActivity::class.java)
        // The report screen gets the post id under the extra key "id".
        intent.putExtra("id",worksVideoId)
        startActivity(intent)
    }

    override fun onShield() {
        doShield("shield/add",1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When arguments is null nothing is read, and super.onViewCreated is not called either.
        arguments?.run {
            worksVideoId = getString(keyId, "")
            videoDownloadUrl = getString(keyVideoDownloadUrl, "")
            title = getString(keyTitle, "")
            describe = getString(keyDescribe, "")
            image = getString(keyImage, "")
            userId = getString(keyUserId, "")
            isShowDelete = getBoolean(keyIsShowDel, false)
            isShield = getBoolean(keyIsShield, false)
            isOfficial = getBoolean(keyIsOfficial, false)
            getInt(keyVideoWidth, 0)
            getInt(keyVideoHeight, 0)
            getString(keyUserHead, "")
            getString(keyUserName, "")
            // shareType and isOwner are set here, before super.onViewCreated, because the list
            // builders read them.
            shareType =
                if (videoDownloadUrl.isNotEmpty()) 12 else 17

            // The stored login id is compared with the author id. Two empty strings also match,
            // which counts as ownership.
            isOwner = SPUtils.getInstance().getString("user_id", "") == userId
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * The shield target is the author's user id with type 4, and the url picks add or remove. The
     * message is toasted for any non-null response, whatever its code, and UserCount is posted
     * alongside it.
     */
    private fun doShield(url:String,status:Int)=launch{
        val map = HashMap<String,Any>()
        map["item_id"]=userId
        map["type"]=4
        val base = RetrofitManager.getInstance().request(RetrofitManager.getInstance().apiService2.getBase(RetrofitManager.getInstance().addCommonParams("2.0.2", url, map)))
       base?.run {
           ToastUtils.showLong(base.message)
           EventBus.getDefault().post(UserCount(userId,status))
       }
    }

    @SuppressLint("CheckResult")
    private fun changeStatus(status:Int) {
        launch{
            val map = HashMap<String,Any>()
            map["status"]=status
            map["works_video_id"] = worksVideoId
            val base = RetrofitManager.getInstance().request(RetrofitManager.getInstance().apiService2.getBase( RetrofitManager.getInstance().addCommonParams("1.0.1", "works/video_status", map)))
           base?.run {
               ToastUtils.showLong(base.message)
               // The events are posted only when the server returns code 0, but the message is
               // toasted either way.
               if(base.code==0){
                   EventBus.getDefault().post(DynamicIdHolder(worksVideoId))
                   // VideoRemoveEvent 3 carries the dynamic id, so other screens can find and
                   // update the matching item.
                   val event = VideoRemoveEvent(3, worksVideoId)
                   EventBus.getDefault().post(event)
               }
           }
        }
    }

    override suspend fun loadShareData(platform: Int) {
        // A PetStats event labelled with the post id and rank 1 is posted each time a share
        // platform is loaded.
        val petStats = PetStats()
        petStats.label = worksVideoId
        petStats.rank = 1
        EventBus.getDefault().post(petStats)
        // An empty forward title is replaced with a default string before sharing.
        if (forwardInfo.title.isEmpty()) {
            forwardInfo.title =
                App.getApplication().getString(R.string.dialog_tip_share_default_title)
        }
        // The cover image chosen in setDynamic is passed along. It may be empty, for example for
        // pub_type 3.
        shareByType(platform, image)
        setForwardLoading(false)
    }

    /**
     * This stores the post in the fragment's arguments and returns the fragment so the call can be
     * chained before showing it.
     */
    fun setDynamic(dynamic: Dynamics): ShareDynamicDialogFragment {
        // An existing arguments bundle is reused, so any key not written below keeps its earlier
        // value.
        val args = arguments?:Bundle()
        args.apply {
            putString(keyId,dynamic.id)
            var coverUrl = ""
            when (dynamic.pub_type) {
                // Only pub_type 1 stores a video URL, and a non-empty URL is what makes
                // onViewCreated pick share type 12. Its cover is the video's head image.
                1 -> {
                    putString(keyVideoDownloadUrl,dynamic.video_info.video_download_address)
                    putInt(keyVideoWidth,dynamic.video_info.video_width)
                    putInt(keyVideoHeight,dynamic.video_info.video_height)
                    putString(keyUserHead,dynamic.user_info.avatar)
                    putString(keyUserName,dynamic.user_info.nick_name)
                    coverUrl = dynamic.video_info.video_head_image_32
                }
                3->{

                }
                else->{
                    // Other types take the first image as the cover, or leave it empty when there
                    // are no images.
                    if (dynamic.images_list.isNotEmpty()) {
                        coverUrl = dynamic.images_list[0].image_url_32
                    }
                }
            }
            putString(keyImage, coverUrl)
            // The author's nickname is stored as the share title, and the post text as the
            // description.
            putString(keyTitle,dynamic.user_info.nick_name)
            putString(keyDescribe,dynamic.text)
            putString(keyUserId,dynamic.user_info.user_id)
            // The server's 1/0 flags are turned into booleans here.
            putBoolean(keyIsShowDel,dynamic.is_show_del==1)
            putBoolean(keyIsShield,dynamic.user_info.is_shield == 1)
            putBoolean(keyIsOfficial,dynamic.user_info.is_official==1)
            arguments = args
        }

        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
