/*
 * Shows a full-screen, swipeable preview of the image URLs passed in the fragment arguments, with
 * a counter text that follows the selected page. Tapping an image or the close icon dismisses the
 * dialog. A long press stores that image's URL and opens a confirmation dialog, whose confirm
 * action starts the save. Saving shows a loading dialog and reports progress, failure and success
 * through one shared ResultCallback. On Android Q and later the file is downloaded in a coroutine
 * and written to public storage; older versions first ask for write permission, download into the
 * pictures directory and then ask the media scanner to index the file.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.CommonDialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.media.PageIndicator
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.callback.ResultCallback
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.ProgressFileDownloader
import net.galsabex.pet.utils.StorageUtil

class PreviewImageDialogFragment : CommonDialogFragment() {


    /**
     * Assigned only inside the arguments block of onViewCreated. The long-press handler that reads
     * it is registered in the same block, so the list is set before that handler can run.
     */
    private lateinit var mImgList: ArrayList<String>
    /**
     * Keys a caller uses to put the URL list and the starting page index into this fragment's
     * arguments.
     */
    val imageArgKey = "img"
    val positionArgKey = "position"
    /**
     * URL picked by the last long press. The save dialog's confirm callback reads it when clicked,
     * so it must be set before that dialog is shown.
     */
    private var currentImage = ""
    /**
     * Created once on first use; later confirms reuse this instance and read whatever currentImage
     * holds at that moment.
     */
    private val mSaveImageDialog by lazy {
        SaveImageDialogFragment().setConfirmListener(object : SaveImageDialogFragment.OnConfirmListener {
            override fun onConfirm() {
                saveImage(currentImage)
            }
        })

    }
    private val mLoadingDialog by lazy {
        LoadingDialogFragment()
    }
    private val mImgRvAdapter by lazy { PreviewImageAdapter() }
    /**
     * One listener serves both the Q-and-later path and the older download path, so both end the
     * same way for the loading dialog and the toasts.
     */
    private val mSaveImageListener by lazy { createSaveListener() }

    private fun createSaveListener(): ResultCallback {
        return object : ResultCallback {
            override fun onIntResult(progress: Int) {
                mLoadingDialog.updateProgress(progress)
            }

            override fun onError() {
                mLoadingDialog.dismiss()
                ToastUtils.showLong(R.string.base_tip_save_image_fail)
            }

            override fun onStringResult(filePath: String) {
                mLoadingDialog.dismiss()
                ToastUtils.showLong(R.string.base_tip_save_image_success)
                // Below Q the file is written by path into the pictures directory, so the media
                // scanner is asked to index it; the Q-and-later path makes no scan here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // If the fragment is no longer attached, context is null and the scan is
                    // skipped.
                    context?.apply {
                        val filePaths = arrayOf(filePath)
                        val mimeTypes = arrayOf("image/png")
                        MediaScannerConnection.scanFile(this, filePaths, mimeTypes) { _, _ -> }
                    }
                }

            }
        }

    }

    private fun saveImage(url: String) {
        // The message argument is set again before each show of the lazily built loading dialog.
        mLoadingDialog.arguments = Bundle().also {
            it.putString(mLoadingDialog.msgKey, getString(R.string.base_tip_save_video_ing))
        }
        mLoadingDialog.show(fragmentManager!!, "loading_dialog")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, which keeps the
            // download off the main thread.
            GlobalScope.launch {
                RetrofitManager.instance.downloadFile(url).apply {
                    // A null download result is reported through the listener on the main thread,
                    // which dismisses the loading dialog and shows the error toast.
                    if (this != null) {
                        StorageUtil.saveImageToPublic(this, mSaveImageListener)
                    } else {
                        withContext(Dispatchers.Main) { mSaveImageListener.onError() }
                    }
                }
            }
        } else {
            // The download starts only after WRITE_EXTERNAL_STORAGE is granted. The timestamp name
            // gets a .png suffix, which matches the image/png type later passed to the scanner.
            AndPermission.with(this).runtime().permission(com.yanzhenjie.permission.runtime.Permission.WRITE_EXTERNAL_STORAGE).onGranted {
                ProgressFileDownloader(
                    url, StorageUtil.picturesDirPath,
                    StorageUtil.timestampString + ".png", mSaveImageListener
                ).start()
            }.onDenied {
                // On denial the loading dialog is closed first; the alert then offers to open the
                // app settings, and its cancel handler does nothing further.
                mLoadingDialog.dismiss()
                AlertDialogHelper.instance.showDialogWithOkCancel(
                    getString(R.string.permissions_disable_title),
                    getString(R.string.permissions_disable_msg_3),
                    getString(R.string.to_setting),
                    getString(R.string.base_cancel),
                    object : DialogActionListener {
                        override fun onPositiveClick(
                            dialog: AlertDialogFragment,
                            view: View
                        ) {
                            PetUtils.getInstance().openAppSettings(context)

                        }

                        override fun onNegativeClick(
                            dialog: AlertDialogFragment,
                            view: View
                        ) {

                        }

                    },
                    fragmentManager!!,
                    "ImageDynamicInfoActivity"
                )
            }.start()
        }

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses FullDialog so the window fills the screen instead of the default dialog size.
        return FullDialog(context!!)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_preview_image, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(ViewIds.iv_close).setOnClickListener {
            dismiss()
        }
        arguments?.apply {
            // With no list in the arguments, an empty list is used and the counter shows position
            // + 1 of 0.
            mImgList = this.getStringArrayList(imageArgKey) ?: ArrayList()
            // Example: position 2 with 5 URLs passes 3 and 5 to the format string, since the
            // counter is 1-based.
            val position = this.getInt(positionArgKey, 0)
            requireView().findViewById<TextView>(ViewIds.tv_img_num).text =
                getString(R.string.my_format_image_num, position + 1, mImgList.size)
            mImgRvAdapter.setOnItemClickListener { _, _, _ ->
                dismiss()
            }
            // Returning true consumes the long press. showSaveDialog's own Boolean result is not
            // passed on.
            mImgRvAdapter.setOnItemLongClickListener { _, _, position1 ->
                showSaveDialog(position1)
                return@setOnItemLongClickListener true
            }
            val viewPager2 = requireView().findViewById<ViewPager2>(ViewIds.convenientBanner)
            viewPager2.adapter = mImgRvAdapter
            // Data is set after the adapter is attached to the pager.
            mImgRvAdapter.setNewData(mImgList)
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Recomputes the 1-based counter each time the user settles on a page.
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<TextView>(ViewIds.tv_img_num).text =
                        getString(R.string.my_format_image_num, position + 1, mImgList.size)
                }

            })
            PageIndicator().scrollWhenLaidOut(viewPager2, position)

        }




    }

    /**
     * Returns true when the save dialog was shown and false when there is no fragment manager;
     * currentImage is updated in both cases.
     */
    private fun showSaveDialog(position: Int): Boolean {
        currentImage = (mImgList[position])
        return if (fragmentManager != null) {
            mSaveImageDialog.show(fragmentManager!!, "save_image")
            true
        } else {
            false
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets the window to MATCH_PARENT in both directions, removes decor padding, and lets both an
     * outside touch and the back key close it.
     */
    inner class FullDialog(context: Context) : Dialog(context, R.style.BlackDialogStyle) {
        init {
            //加上以下代码，可以让图片填满屏幕
            this.getWindow()?.getDecorView()?.setPadding(0, 0, 0, 0)
            val lp: WindowManager.LayoutParams? = this.getWindow()?.getAttributes()
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            this.getWindow()?.setAttributes(lp)
            this.setCanceledOnTouchOutside(true) //此行点击图片外面区域能否关闭
            this.setCancelable(true) //此行点击返回键能否关闭，无论是否是全屏
        }
    }

}
