/*
 * Lets the user view and replace three identity-card photos (front, back and hand-held) and submit
 * them with a name and ID number to IdCardAuthPresenter. initViews reads the name, ID number and
 * any existing image strings from the launching intent into mImages. initData then binds the
 * clicks and draws those images with placeholders. Tapping an image stores its request code in
 * pendingRequestCode and opens the image type dialog, and the later activity result supplies a URI
 * that replaces the slot chosen by pendingRequestCode. The presenter reports back through the
 * WalletView callbacks, where onVerified returns RESULT_OK to the caller.
 */
package net.galsabex.pet.ui.wallet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.SparseArrayCompat
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.media.ImagePicker
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseActivity
import net.galsabex.pet.ui.dialog.ImageTypeDialog
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment

class AuthenticationUploadActivity : BaseActivity<IdCardAuthPresenter>(), WalletView {
    override fun getLayoutResId(): Int = R.layout.wallet_activity_authentication_upload

    private lateinit var mName: String
    private lateinit var mIDCard: String
    private var hasPositiveImage = false
    private val positiveRequestCode = 100
    private val negativeRequestCode = 101
    private val holdRequestCode = 102
    private val positiveIndex = 0
    private val negativeIndex = 1
    private val holdIndex = 2
    /**
     * Keyed by positiveIndex, negativeIndex and holdIndex (0, 1, 2), and each value is a path or
     * URI string, empty when the intent carried none.
     */
    private val mImages by lazy { SparseArrayCompat<String>(3) } // 上传的图像

    private val mLoadingDialog by lazy { LoadingNormalDialogFragment() }
    private val mImageTypeDialog by lazy { ImageTypeDialog() }

    /**
     * Request code of the image slot tapped last; while it stays -1, before any tap,
     * handleImageResult fills no slot.
     */
    private var pendingRequestCode = -1

    override fun initViews() {
        presenter = IdCardAuthPresenter()
        mName = intent.getStringExtra("name").orEmpty()
        mIDCard = intent.getStringExtra("id_card").orEmpty()
        mImages.put(positiveIndex, intent.getStringExtra("positive").orEmpty())
        mImages.put(negativeIndex, intent.getStringExtra("negative").orEmpty())
        mImages.put(holdIndex, intent.getStringExtra("hold").orEmpty())
        // Set only here, from the intent's front image, so it tells whether a front image was
        // passed in before this screen opened.
        hasPositiveImage = !mImages.get(positiveIndex).isNullOrEmpty()
    }

    override fun initData() {
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.wallet_real_name_authentication)
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(ViewIds.iv_positive).setOnClickListener { showImageTypeDialog(positiveRequestCode) }
        findViewById<AppCompatImageView>(ViewIds.iv_negative).setOnClickListener { showImageTypeDialog(negativeRequestCode) }
        findViewById<AppCompatImageView>(ViewIds.iv_hold).setOnClickListener { showImageTypeDialog(holdRequestCode) }
        // Submits the current map, so slots replaced by picked images go out as URI strings and
        // untouched ones as the intent's strings.
        findViewById<AppCompatTextView>(ViewIds.tv_submit).setOnClickListener { presenter?.setAuthData(mImages, mName, mIDCard, hasPositiveImage) }

        ImageLoaderFactory.create(this).loadWithPlaceholder(mImages.get(positiveIndex), findViewById<AppCompatImageView>(ViewIds.iv_positive), R.drawable.img_id_card_positive)
        ImageLoaderFactory.create(this).loadWithPlaceholder(mImages.get(negativeIndex), findViewById<AppCompatImageView>(ViewIds.iv_negative), R.drawable.img_id_card_negative)
        ImageLoaderFactory.create(this).loadWithPlaceholder(mImages.get(holdIndex), findViewById<AppCompatImageView>(ViewIds.iv_hold), R.drawable.img_id_card_hold)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves all images as they were.
        if (resultCode == Activity.RESULT_OK) {
            // 101：图片从返回的Intent中获取，102：使用相机拍摄的图片
            when (requestCode) {
                // requestCode only picks where the URI comes from; the slot that receives it is
                // decided by pendingRequestCode in handleImageResult.
                101 -> handleImageResult(ImagePicker.getUri(data))
                102 -> handleImageResult(ImagePicker.cameraUri)
            }

        }
    }

    override fun onVerified() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showLoading() {
         mLoadingDialog.show(supportFragmentManager, "loading_dialog")
    }

    override fun dismissLoading() {
        // Dismisses only while the dialog is visible, so calling this when nothing is shown does
        // nothing.
        if (mLoadingDialog.isVisible) mLoadingDialog.dismiss()
    }

    override fun showMessage(message: String) {
        super<BaseActivity>.showMessage(message)
        // Any message from the presenter also ends the loading state.
        dismissLoading()
    }

    private fun handleImageResult(uri: Uri?) {
        // A null URI leaves every slot unchanged.
        uri?.let {
            when {
                pendingRequestCode == positiveRequestCode -> {
                    mImages.put(positiveIndex, uri.toString())
                    ImageLoaderFactory.create(this).loadWithPlaceholder(uri, findViewById<AppCompatImageView>(ViewIds.iv_positive), R.drawable.img_id_card_positive)
                }

                pendingRequestCode == negativeRequestCode -> {
                    mImages.put(negativeIndex, uri.toString())
                    ImageLoaderFactory.create(this).loadWithPlaceholder(uri, findViewById<AppCompatImageView>(ViewIds.iv_negative), R.drawable.img_id_card_negative)
                }

                pendingRequestCode == holdRequestCode -> {
                    mImages.put(holdIndex, uri.toString())
                    ImageLoaderFactory.create(this).loadWithPlaceholder(uri, findViewById<AppCompatImageView>(ViewIds.iv_hold), R.drawable.img_id_card_hold)
                }
            }
        }
    }

    /**
     * 显示选择Dialog（相机或相册）
     */
    private fun showImageTypeDialog(requestCode: Int) {
        // Must be set before the dialog opens, because the result callback reads it to pick the
        // slot; for example, tapping iv_hold stores 102 and the chosen URI goes to holdIndex.
        pendingRequestCode = requestCode
        mImageTypeDialog.show(supportFragmentManager, "image_type_dialog")
    }

}
