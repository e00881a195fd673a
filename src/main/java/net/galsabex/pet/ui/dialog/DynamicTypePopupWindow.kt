/*
 * Shows a small drop-down popup under an anchor view offering two choices: shoot with the camera
 * or pick from the album. The album choice logs an analytics event, hands control to the caller's
 * OnTypeSelectedListener and closes the popup. The shoot choice is rate-limited, asks for camera,
 * audio and storage permissions, and then either opens ShotPetActivity or, if permission is
 * refused, shows a dialog that links to the app's settings page. The popup must be built with a
 * live Activity and FragmentManager, because both are used long after construction, from click and
 * permission callbacks.
 */
package net.galsabex.pet.ui.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.release.ShotPetActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.PetUtils

/**
 * Open, so callers can subclass it; all setup happens in init, so show() can be called right after
 * construction.
 */
open class DynamicTypePopupWindow(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val anchorView: View,
    private val listener: OnTypeSelectedListener
) : PopupWindow() {

    interface OnTypeSelectedListener {
        fun onSelected()
    }

    /**
     * Only xOffset is assigned, once in init; yOffset stays 0, so the popup sits directly below
     * the anchor.
     */
    private var xOffset: Int = 0
    private var yOffset: Int = 0

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        // A background drawable is set along with outside-touchable and focusable, so a tap
        // outside the popup dismisses it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_dynmic_type, null, false)

        contentView.findViewById<TextView>(ViewIds.tv_shot).setOnClickListener {
            this@DynamicTypePopupWindow.requestCameraPermission()
        }

        contentView.findViewById<TextView>(ViewIds.tv_album).setOnClickListener {
            this@DynamicTypePopupWindow.onAlbumSelected()
        }

        // Computed before setContentView and never updated, so any later size change of the
        // content or anchor is not reflected.
        xOffset = contentView.measuredWidth - anchorView.width
        setContentView(contentView)
    }

    fun show() {
        PopupWindowCompat.showAsDropDown(
            this,
            anchorView,
            xOffset,
            yOffset,
            Gravity.START
        )
    }

    /**
     * Reached only from the permission-denied callback; the positive button opens the app
     * settings, and the negative button just closes the dialog.
     */
    private fun showPermissionSettingsDialog() {
        val title = activity.getString(R.string.permissions_disable_title)
        val message = activity.getString(R.string.permissions_disable_msg_1)
        val yesText = activity.getString(R.string.to_setting)
        val noText = activity.getString(R.string.base_cancel)

        AlertDialogHelper.instance.showDialogWithOkCancel(
            title,
            message,
            yesText,
            noText,
            object : DialogActionListener {
                override fun onPositiveClick(dialog: AlertDialogFragment, v: View) {
                    PetUtils.getInstance().openAppSettings(activity)
                }

                override fun onNegativeClick(dialog: AlertDialogFragment, v: View) {}
            },
            fragmentManager,
            "DynamicTypePopupWindow"
        )
    }

    /**
     * The popup does not open an album itself; the listener decides what happens, and the popup is
     * dismissed after it returns.
     */
    private fun onAlbumSelected() {
        AnalyticsUtil.trackPublishPicture()
        listener.onSelected()
        dismiss()
    }

    private fun requestCameraPermission() {
        AnalyticsUtil.trackPublishVideo()
        // When this check returns false the tap is ignored: no permission request is made and the
        // popup stays open.
        if (PetUtils.getInstance().isIntervalElapsed(2000)) {
            // All three permissions go in one request, so onDenied fires if any one of them is
            // refused, even if the others were granted.
            val request = AndPermission.with(activity).runtime().permission(Permission.CAMERA, Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE)
            request.onGranted(object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    openCamera()
                }
            })
            request.onDenied(object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    showPermissionSettingsDialog()
                }
            })
            request.start()
        }
    }

    /**
     * The popup is dismissed only when the camera activity actually starts; if the camera is
     * unavailable, a toast is shown and the popup stays open.
     */
    private fun openCamera() {
        if (PetUtils.isCameraAvailable()) {
            val intent = Intent(activity, ShotPetActivity::class.java).apply {
                // Passes publish type 1 so ShotPetActivity knows which flow it was started from.
                putExtra("pub_type", 1)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.anim_in, 0)
            dismiss()
        } else {
            ToastUtils.showLong(activity.getString(R.string.camera_no_use))
        }
    }
}
