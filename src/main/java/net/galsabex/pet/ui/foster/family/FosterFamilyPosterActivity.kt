/*
 * Builds a foster-family share poster, saves it to the device, then offers it for sharing.
 * onCreate reads the family id, shows a loading dialog and calls fetchForwardInfo. A successful
 * response goes to renderPoster, which shows the image and starts saveImage. saveImage downloads
 * the file by a coroutine on Q and later, or after a storage-permission request on older versions.
 * Both save paths report to the shared saveImageListener, which dismisses the loading dialog and
 * then either opens the share dialog or closes the screen.
 */
package net.galsabex.pet.ui.foster.family

import android.annotation.SuppressLint
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.image.ImageLoaderFactory
import kotlinx.android.synthetic.main.foster_activity_family_poster.*
import kotlinx.coroutines.launch
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivityKt
import net.galsabex.pet.bean.ForWordInfoEntity
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.callback.ResultCallback
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.ProgressFileDownloader
import net.galsabex.pet.utils.StorageUtil

class FosterFamilyPosterActivity : BasicActivityKt() {
    /**
     * Set whenever the request returns non-null, including responses with a non-zero code.
     */
    private var forwardInfo: ForWordInfoEntity? = null
    /**
     * Lazy, so the instance shown in onCreate is the same one the fetch and save callbacks
     * dismiss.
     */
    private val loadingDialog by lazy { LoadingNormalDialogFragment() }
    private lateinit var familyId: String
    /**
     * Posting through this handler runs the share-dialog work on the looper the activity was
     * created on, whatever thread delivers the save callback.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.foster_activity_family_poster)
        val familyId = intent.getStringExtra("family_id")
        // A missing extra becomes an empty string, so the lateinit is always set before
        // fetchForwardInfo reads it.
        this.familyId = familyId ?: ""
        // Tapping the background outside the poster closes the screen.
        cl_root.setOnClickListener {
            finish()
        }
        val bundle =Bundle()
        bundle.putString(loadingDialog.msgKey, getString(R.string.foster_tip_create_poster_ing))
        loadingDialog.arguments = bundle
        loadingDialog.show(supportFragmentManager, "loading_dialog")
        // The fetch starts only after the dialog is shown, so its failure branches have a dialog
        // to dismiss.
        fetchForwardInfo()
    }

    @SuppressLint("CheckResult")
    private fun fetchForwardInfo() {
        launch {
            val params = HashMap<String, Any>()
            params["type"] = 23
            params["works_video_id"] = familyId

            AppState.forwardRewardToastRes = R.string.base_format_score_forward
            // Cleared first so keys from an earlier forward request don't remain; putAll copies
            // only the entries present now, so anything added to params later is not in the stored
            // copy.
            AppState.forwardInfoParams.clear()
            AppState.forwardInfoParams.putAll(params)

            val apiService = RetrofitManager.instance.apiService2
            RetrofitManager.instance.addCommonParams("3.4.0", "forward/get_forward_info", params)
            // A null result is treated as a failed request: error toast, dismiss and finish.
            val data = RetrofitManager.instance.request(apiService.getForWordInfo(params))
            if (data == null) {
                ToastUtils.showLong(R.string.foster_tip_create_poster_error)
                loadingDialog.dismiss()
                finish()
                return@launch
            }
            forwardInfo = data
            // Code 0 is success; any other code shows the server message and closes the screen.
            if (data.code == 0) {
                renderPoster(data)
            } else {
                ToastUtils.showShort(data.message)
                loadingDialog.dismiss()
                finish()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun renderPoster(data: ForWordInfoEntity) {
        val imageLoader = ImageLoaderFactory.create(this)
        // This loader is new, so no placeholder is shown while the poster loads.
        imageLoader.loadWithLastPlaceholder(data.pic_url, iv_poster)
        // The download uses the same URL and starts right away, alongside the on-screen load.
        saveImage(data.pic_url)
    }

    /**
     * One listener shared by both save paths; integer results are ignored.
     */
    private val saveImageListener by lazy {
        object : ResultCallback {
            override fun onIntResult(result: Int) {

            }

            override fun onStringResult(filePath: String) {
                loadingDialog.dismiss()
                ToastUtils.showLong(R.string.base_tip_save_image_success)
                // On older versions the file is written straight into the pictures directory, so a
                // scan is requested; on Q and later it is skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    //刷新媒体库
                    MediaScannerConnection.scanFile(
                        this@FosterFamilyPosterActivity,
                        arrayOf(filePath),
                        arrayOf("image/png"),
                        object : MediaScannerConnection.OnScanCompletedListener {
                            override fun onScanCompleted(path: String?, uri: Uri?) {
                            }
                        }
                    )
                }
                // The poster tap listener is set only after a successful save, so later taps
                // reopen the share dialog without downloading again.
                handler.post {
                    iv_poster.setOnClickListener {
                        showSharePosterDialog()
                    }
                    showSharePosterDialog()
                }
            }

            /**
             * A failed save closes the screen, not just the dialog.
             */
            override fun onError() {
                loadingDialog.dismiss()
                ToastUtils.showLong(getString(R.string.base_tip_save_image_fail))
                finish()
            }
        }
    }
    /**
     * Lazy, so every showSharePosterDialog call reuses one dialog instance.
     */
    private val sharePosterDialog by lazy { SharePosterDialog(this) }

    private fun showSharePosterDialog() {
        val mapData = Bundle()
        // Arguments are replaced on each show, with familyId under the dialog's own keyId.
        mapData.putString( sharePosterDialog.keyId, familyId)
        sharePosterDialog.arguments = mapData
        sharePosterDialog.show(supportFragmentManager, "share_poster")
    }

    private fun saveImage(imageUrl: String) {
        // On Q and later no storage permission is requested. If the download returns null, nothing
        // is saved and the error listener fires, so the screen closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null download result calls onError directly, so the listener still gets exactly
            // one callback.
            launch {
                RetrofitManager.instance
                    .downloadFile(imageUrl)
                    ?.also {
                        StorageUtil.saveImageToPublic(it, saveImageListener)
                    } ?: saveImageListener.onError()
            }
        } else {
            // Below Q, writing to shared storage needs the runtime permission before downloading.
            com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(com.yanzhenjie.permission.runtime.Permission.WRITE_EXTERNAL_STORAGE).also {
                it.onGranted(object : com.yanzhenjie.permission.Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        // Saved as a timestamp-named .png, which matches the mime type passed to
                        // the media scan.
                        ProgressFileDownloader(
                            imageUrl,
                            StorageUtil.getPicturesDirPath(),
                            "${StorageUtil.getTimestampString()}.png",
                            saveImageListener
                        ).start()
                    }
                })

                // On denial the user can open app settings; cancel does nothing and the download
                // is not retried.
                it.onDenied(object : com.yanzhenjie.permission.Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        AlertDialogHelper.apply {
                            showDialogWithOkCancel(
                                getString(R.string.permissions_disable_title),
                                getString(R.string.permissions_disable_msg_3),
                                getString(R.string.to_setting),
                                getString(R.string.base_cancel),
                                object : DialogActionListener {
                                    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                                        PetUtils.getInstance().openAppSettings(this@FosterFamilyPosterActivity)
                                    }

                                    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {

                                    }
                                },
                                supportFragmentManager,
                                "ImageDynamicInfoActivity"
                            )
                        }
                    }
                })
                // Nothing is requested until start is called, after both callbacks are registered.
                it.start()
            }

        }
    }
}
