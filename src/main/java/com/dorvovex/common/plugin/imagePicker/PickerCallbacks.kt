/*
 * Implements the ypx picker's presenter hooks for DefaultImagePicker. It does not intercept
 * completion, camera or item clicks, and it asks for confirmation on cancel. It shows toasts and
 * progress dialogs, loads thumbnails through ImageLoaderFactory, and sets a dark UI with
 * WxViewFactory views. The class holds no fields.
 */
package com.dorvovex.common.plugin.imagePicker

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.R
import com.dorvovex.common.image.ImageLoaderFactory
import com.ypx.imagepicker.adapter.PickerItemAdapter
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.PickConstants
import com.ypx.imagepicker.data.ProgressSceneEnum
import com.ypx.imagepicker.views.base.PickerFolderItemView
import com.ypx.imagepicker.views.base.PickerItemView
import com.ypx.imagepicker.views.wx.WXFolderItemView
import com.ypx.imagepicker.views.wx.WXItemView
import java.lang.ref.WeakReference

/**
 *  描　述：图片选择器的显示与交互回调
 */
class PickerCallbacks : com.ypx.imagepicker.presenter.IPickerPresenter {


    override fun interceptPickerCompleteClick(
        activity: Activity?,
        selectedList: ArrayList<ImageItem>,
        selectConfig: com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig
    ): Boolean {
        // Returns false, so completing a pick is not intercepted here.
        return false
    }

    override fun interceptPickerCancel(
        activity: Activity?,
        selectedList: ArrayList<ImageItem>
    ): Boolean {

        // The dialog is built only for a live activity; otherwise false is returned and nothing is
        // shown.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val mWeakReference = WeakReference(activity)
                val builder = AlertDialog.Builder(
                    mWeakReference.get()!!
                )
                builder.setMessage(R.string.common_image_picker_cancel_choose)
                // Confirming dismisses the dialog and finishes the activity that was passed in.
                builder.setPositiveButton(
                    R.string.common_image_picker_sure,
                    FinishOnClickListener(activity)
                )
                // This button only dismisses the dialog, so the activity stays open.
                builder.setNegativeButton(
                    R.string.common_image_picker_error,
                    DismissOnClickListener
                )
                val dialog = builder.create()
                dialog.show()
                // True reports that the cancel was handled here by showing the dialog.
                return true

        }
        return false
    }

    override fun overMaxCountTip(
        context: Context?,
        maxCount: Int
    ) {
        // With maxCount 9 the toast text contains 9; the message goes through tip, which ignores
        // context.
        tip(context, "最多选择"+maxCount+"个文件")
    }

    /**
     * Returns false, so camera clicks are not intercepted and takePhoto is not used here.
     */
    override fun interceptCameraClick(
        activity: Activity?,
        takePhoto: com.ypx.imagepicker.data.ICameraExecutor
    ): Boolean {
        return false
    }

    override fun showProgressDialog(
        activity: Activity?,
        progressSceneEnum: ProgressSceneEnum
    ): DialogInterface {
        // The crop scene gets a cropping message; every other scene gets a loading message.
        val dialog =  ProgressDialog.show(activity, null, if (progressSceneEnum == ProgressSceneEnum.crop) "正在剪裁..." else "正在加载...")
        return dialog
    }

    override fun tip(
        context: Context?,
        msg: String
    ) {
        // context is unused; ToastUtils shows the text as a short toast.
        ToastUtils.showShort(msg)
    }

    override fun displayImage(
        view: View,
        item: ImageItem,
        position: Int,
        isSelected: Boolean
    ) {
        // Only ImageView targets are filled; other views are left as they are, and position and
        // isSelected do not affect loading.
        if (view is ImageView) {
            ImageLoaderFactory.create(view.context).loadImage(item.uri.toString(), view)
        }
    }

    /**
     * Supplies the picker's views: folder rows get the R.color.wx indicator, and item cells get a
     * dark background.
     */
    class WxViewFactory : com.ypx.imagepicker.views.PickerUiProvider() {
        override fun getFolderItemView(context: Context): PickerFolderItemView {
            val folderItem = WXFolderItemView(context)
            folderItem.setIndicatorColor(ContextCompat.getColor(context, R.color.wx))
            return folderItem
        }

        override fun getItemView(context: Context): PickerItemView {
            // The cast below requires the base provider to return a WXItemView; any other type
            // throws ClassCastException.
            val pickerItemView = super.getItemView(context)
            (pickerItemView as WXItemView).setBackgroundColor(Color.parseColor("#303030"))
            return pickerItemView
        }


    }

    override fun getUiConfig(context: Context?): com.ypx.imagepicker.views.PickerUiConfig {
        val uiConfig = com.ypx.imagepicker.views.PickerUiConfig()
        uiConfig.setShowStatusBar(true)
        uiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"))
        uiConfig.setPickerBackgroundColor(Color.BLACK)
        uiConfig.setSingleCropBackgroundColor(Color.BLACK)
        uiConfig.setFolderListOpenDirection(2)
        // 0 is the margin when context is null; otherwise it is replaced below by 100 dp converted
        // with this context.
        uiConfig.setFolderListOpenMaxMargin(0)
        uiConfig.setCropViewBackgroundColor(Color.BLACK)
        if (context != null) {
            uiConfig.setFolderListOpenMaxMargin(com.ypx.imagepicker.utils.PViewSizeUtils.dp(context, 100f))
        }

        // Item and folder views come from WxViewFactory instead of the provider's defaults.
        uiConfig.setPickerUiProvider(PickerCallbacks.WxViewFactory())

        return uiConfig
    }

    override fun getPickConstants(context: Context?): PickConstants {
        // Default constants for this context are returned unchanged.
        val pickConstants = PickConstants(context)

        return pickConstants
    }
    private class FinishOnClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            this.activity.finish()
        }
    }

    /**
     * 关闭AlertDialog
     */
    private object DismissOnClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
    /**
     * Returns false for every item click, so selection stays with the picker.
     */
    override fun interceptItemClick(
        activity: Activity?,
        imageItem: ImageItem,
        selectImageList: ArrayList<ImageItem>,
        allSetImageList: ArrayList<ImageItem>,
        selectConfig: com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig,
        adapter: PickerItemAdapter,
        pickerListener: com.ypx.imagepicker.data.IReloadExecutor?
    ): Boolean {

        return false
    }
}
