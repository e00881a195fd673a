/*
 * Shows a bottom sheet for choosing a picture source, either taking a photo or picking from the
 * album, both through the shared ImagePicker. The album button forwards the constructor's
 * cameraOnly flag to pickImage. The photo button logs an event and requests camera permission,
 * plus storage below Android 10. On grant it calls takePhoto; on denial it shows an alert that can
 * open the app settings. mActivity is set in onViewCreated and all later steps read it.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.CommonDialogFragment
import androidx.fragment.app.FragmentActivity
import com.dorvovex.common.media.ImagePicker
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.yanzhenjie.permission.runtime.PermissionRequest
import com.yanzhenjie.permission.runtime.option.RuntimeOption
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.StorageUtil
import net.galsabex.pet.weight.BottomMenuDialog

/**
 * cameraOnly is used only by pickImage; the photo button ignores it.
 */
class ImageTypeDialog(private var cameraOnly: Boolean = false) : CommonDialogFragment() {

    private lateinit var mActivity: FragmentActivity
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomMenuDialog(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_image_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored for the permission callbacks and the alert, which run after the click. The !!
        // throws if the fragment is not attached.
        mActivity = getActivity()!!
        requireView().findViewById<AppCompatTextView>(ViewIds.tvShot).setOnClickListener {
            requestShotPermission()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tvAlbum).setOnClickListener {
            pickAlbum()
        }
    }

    /**
     * 选择相册
     */
    private fun pickAlbum() {
        AnalyticsUtil.trackPublishPicture()
        ImagePicker.instance.pickImage(mActivity, cameraOnly)
        dismiss()
    }


    private fun requestShotPermission() {
        AnalyticsUtil.trackPublishVideo()
        // The event above is logged on every tap. The request is built and started only when
        // isIntervalElapsed(2000) returns true.
        if (PetUtils.getInstance().isIntervalElapsed(2000)) {
            val permission: RuntimeOption =
                AndPermission.with(mActivity).runtime()
            var request: PermissionRequest
            // From Android 10 on, only the first permission group is requested
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                request = permission.permission(Permission.CAMERA)
            } else {
                // For example, a device with SDK_INT 29 is asked for CAMERA only, while one with
                // SDK_INT 28 is asked for CAMERA and WRITE_EXTERNAL_STORAGE.
                request = permission
                    .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
            }
            // Both handlers must be set before start(), because start is what launches the
            // request.
            request.onGranted(object : com.yanzhenjie.permission.Action<List<String>> {
                override fun onAction(data: List<String>) {
                    startShot()
                }
            })
            request.onDenied(object : com.yanzhenjie.permission.Action<List<String>> {
                override fun onAction(data: List<String>) {
                    showPermissionDenied()
                }
            })
            request.start()
        }
    }

    /**
     * 显示没权限弹窗
     */
    private fun showPermissionDenied() {
        val helper = AlertDialogHelper.instance
        val title = mActivity.getString(R.string.permissions_disable_title)
        // Uses the same alert as the post-type dialog, but with the permissions_disable_msg_2
        // text.
        val message = mActivity.getString(R.string.permissions_disable_msg_2)
        val settingText = mActivity.getString(R.string.to_setting)
        val cancelText = mActivity.getString(R.string.base_cancel)
        // Only the positive button acts: it opens this app's settings page so the user can grant
        // the permission by hand.
        val listener = object : DialogActionListener {
            override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                PetUtils.getInstance().openAppSettings(mActivity)
            }

            override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
            }
        }

        // The alert is shown through this fragment's fragmentManager under the tag
        // "ImageTypeDialog". The !! throws if the fragment is detached.
        helper.showDialogWithOkCancel(
            title,
            message,
            settingText,
            cancelText,
            listener,
            this.fragmentManager!!,
            "ImageTypeDialog"
        )
    }

    private fun startShot() {
        // The dialog closes right after calling takePhoto, so it takes no part in handling the
        // photo that comes back.
        ImagePicker.instance.takePhoto(mActivity, StorageUtil)
        dismiss()
    }
}
