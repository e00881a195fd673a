/*
 * Shows a bottom sheet for starting a post, either by shooting or from the album. The album button
 * logs an analytics event, notifies the constructor's listener and closes. The shoot button logs
 * an event and asks for camera, microphone and storage permissions. On grant it opens the shooting
 * screen; on denial it shows an alert whose positive button opens the app settings. mActivity is
 * assigned in onViewCreated and every later step reads it, so none of them can run before the view
 * exists.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.CommonDialogFragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.release.ShotPetActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.weight.BottomMenuDialog

/**
 * The default listener does nothing, so an instance built without one only logs and closes on the
 * album button.
 */
class DynamicTypeDialogFragment(private val listener: DynamicTypeListener = object : DynamicTypeListener { override fun onTypeSelected() {} }) : CommonDialogFragment() {
    interface DynamicTypeListener {
        fun onTypeSelected()
    }

    private lateinit var mActivity: FragmentActivity
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomMenuDialog(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_dynamic_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept for the permission callbacks and the alert, which run after the click. The !!
        // throws if the fragment is not attached.
        mActivity = getActivity()!!
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_shot).setOnClickListener {
            requestShotPermission()
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_album).setOnClickListener {
            pickAlbum()
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * 选择相册
     */
    private fun pickAlbum() {
        AnalyticsUtil.trackPublishPicture()
        // The dialog does not open the album itself; it only tells the listener and then closes.
        listener.onTypeSelected()
        dismiss()
    }


    private fun requestShotPermission() {
        AnalyticsUtil.trackPublishVideo()
        // The analytics event above is logged on every tap. The permission request only starts
        // when isIntervalElapsed(2000) returns true; otherwise the tap does nothing more.
        if (PetUtils.getInstance().isIntervalElapsed(2000)) {
            val request =
                AndPermission.with(mActivity)
                    .runtime().permission(Permission.CAMERA, Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE)

            // Both handlers are registered before start(), because the request only runs when
            // start is called.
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
        val message = mActivity.getString(R.string.permissions_disable_msg_1)
        val settingText = mActivity.getString(R.string.to_setting)
        val cancelText = mActivity.getString(R.string.base_cancel)
        // This local listener shadows the constructor's listener within this method. Its negative
        // button does nothing beyond what the alert does by itself.
        val listener = object : DialogActionListener {
            override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                PetUtils.getInstance().openAppSettings(mActivity)
            }

            override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
            }
        }

        // The alert is shown through this fragment's fragmentManager. The !! throws if the
        // fragment is detached.
        helper.showDialogWithOkCancel(
            title,
            message,
            settingText,
            cancelText,
            listener,
            this.fragmentManager!!,
            "DynamicTypePopupWindow"
        )
    }

    private fun startShot() {
        // When no camera is available, a toast is shown and the dialog stays open.
        if (PetUtils.isCameraAvailable()) {
            val intent =
                Intent(mActivity, ShotPetActivity::class.java)
            intent.putExtra("pub_type", 1)
            mActivity.startActivity(intent)
            // The new screen enters with R.anim.anim_in; 0 gives the current screen no exit
            // animation.
            mActivity.overridePendingTransition(R.anim.anim_in, 0)
            dismiss()
        } else {
            ToastUtils.showLong(mActivity.getString(R.string.camera_no_use))
        }
    }
}
