/*
 * Shows a post's images in a swipeable banner with its text, topics and like and comment counts,
 * and lets the user like the post, open its details, share it, or tap an image to save it. The
 * post and the starting image index arrive as intent extras; initViews fills the banner and
 * counter, then bindDynamicData wires the action views. A successful like is posted as a
 * DynamicLoveEvent, and this activity's own subscriber then updates the icon and count, so that
 * change reaches the screen through EventBus. Tapping an image stores its URL in currentImageUrl
 * before the save dialog opens, and the dialog's confirm reads that field to request storage
 * permission and download the file into DCIM/Camera.
 */
package net.galsabex.pet.ui.dynamics.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.yanzhenjie.permission.AndPermission

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.ViewIds
import net.galsabex.pet.event.DynamicDeleteEvent
import net.galsabex.pet.event.DynamicLoveEvent
import net.galsabex.pet.event.FollowShieldEvent
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.ui.dialog.CommonDialog
import net.galsabex.pet.ui.dialog.DialogClickListener
import net.galsabex.pet.ui.dialog.ImgCBViewHolderCreator
import net.galsabex.pet.ui.dialog.LoadingDialogFragment
import net.galsabex.pet.ui.dialog.SaveImageDialogFragment
import net.galsabex.pet.ui.dialog.ShareDynamicDialogFragment
import net.galsabex.pet.ui.dynamics.WorksDetailsActivity
import net.galsabex.pet.utils.DialogHelper
import net.galsabex.pet.utils.DynamicUtils
import net.galsabex.pet.utils.ImageSaver
import net.galsabex.pet.utils.LoadingManager
import net.galsabex.pet.utils.json.GsonHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ImageDynamicInfoActivity : BasicActivity() {

    /**
     * Assigned in onCreate before any other use; a missing extra or one of the wrong type falls
     * back to an empty Dynamics instead of leaving this uninitialized.
     */
    private lateinit var mDynamic: Dynamics
    /**
     * Zero-based index of the image shown first; the counter displays it plus one.
     */
    private var position: Int = 0
    /**
     * Written by the banner click handler and read by the save dialog's confirm, so it always
     * holds the most recently tapped image.
     */
    private var currentImageUrl: String = ""

    // Content text
    private val mContent: SpannableStringBuilder by lazy {
        // Built lazily on first access in bindDynamicData, which runs after mDynamic is assigned;
        // reading it earlier would throw on the uninitialized lateinit.
        DynamicUtils.buildContent(mDynamic, net.galsabex.pet.R.color.base_g_1)
    }

    // Share dialog
    private val mShareDialog: ShareDynamicDialogFragment by lazy { ShareDynamicDialogFragment(lifecycleScope) }
    // Loading dialog
    private val mLoadingDialog: LoadingDialogFragment by lazy { LoadingDialogFragment() }
    // Save image dialog
    private val mSaveImageDialog: SaveImageDialogFragment by lazy {
        // The listener reads currentImageUrl when confirm is pressed, not when the dialog is
        // created, so the one cached dialog serves every image.
        SaveImageDialogFragment().setConfirmListener(object : SaveImageDialogFragment.OnConfirmListener {
            override fun onConfirm() {
                saveImage(currentImageUrl)
            }
        })
    }
    // Date format
    private val mDateFormat: SimpleDateFormat by lazy {
        // Produces names of the form yyyyMMdd_HHmmss plus .png, so two saves in the same second
        // get the same file name.
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(net.galsabex.pet.R.layout.dynamics_activity_image_info)
        // The as? cast yields null for a wrong type, which the elvis operator replaces with a
        // default object.
        mDynamic = intent.getSerializableExtra("dynamic") as? Dynamics ?: Dynamics()
        position = intent.getIntExtra("position", 0)
        initViews()
        // Registering only after the views are bound means any delivered event finds them in
        // place; onDestroy unregisters to match.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViews() {
        // Close button
        findViewById<ImageView>(ViewIds.iv_close).setOnClickListener { finish() }

        // Image list
        val imgList = ArrayList<String>()
        // Flattens the image objects to their URLs, which are what the banner pages and the save
        // action use.
        for (image in mDynamic.images_list) {
            imgList.add(image.image_url)
        }
        val convenientBanner = findViewById<ConvenientBanner<String>>(ViewIds.convenientBanner)
        val tvImgNum = findViewById<TextView>(ViewIds.tv_img_num)
        // Starting at position 2 with five images, the counter is formatted with 3 and 5.
        tvImgNum.text = getString(net.galsabex.pet.R.string.my_format_image_num, position + 1, imgList.size)

        convenientBanner.setPages(ImgCBViewHolderCreator(object : ImgCBViewHolderCreator.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // This position parameter shadows the activity field and is the index of the
                // tapped page.
                currentImageUrl = imgList[position]
                mSaveImageDialog.show(supportFragmentManager, "save_image")
            }
        }), imgList).setOnPageChangeListener(object : com.bigkoo.convenientbanner.listener.OnPageChangeListener {
            // p0 is the zero-based selected page, so the counter again shows it plus one.
            override fun onPageSelected(p0: Int) {
                val tvImgNum = findViewById<TextView>(ViewIds.tv_img_num)
                tvImgNum.text = getString(net.galsabex.pet.R.string.my_format_image_num, p0 + 1, imgList.size)
            }

            override fun onScrollStateChanged(p0: RecyclerView?, p1: Int) {
            }

            override fun onScrolled(p0: RecyclerView?, p1: Int, p2: Int) {
            }
        })
        // Called after setPages so the banner already holds the pages when it jumps to the
        // starting image.
        convenientBanner.setCurrentItem(position)
        convenientBanner.setPointViewVisible(false)

        // Bind dynamic data
        bindDynamicData()
    }

    private fun bindDynamicData() {
        // Content
        val tvContent = findViewById<TextView>(ViewIds.tv_content)
        tvContent.text = mContent

        // Topics
        val flTopic = findViewById<FlexboxLayout>(ViewIds.fl_topic)
        DynamicUtils.setupTopics(this, mDynamic.topic, flTopic)

        // Like and comment counts
        val tvLike = findViewById<TextView>(ViewIds.tv_like)
        tvLike.text = DynamicUtils.formatCount(mDynamic.love_count)
        val tvComment = findViewById<TextView>(ViewIds.tv_comment)
        // The field name commnet_count is used as it stands on Dynamics.
        tvComment.text = DynamicUtils.formatCount(mDynamic.commnet_count)

        // Like button
        findViewById<ImageView>(ViewIds.iv_like).setOnClickListener { likeDynamic() }
        // The count text and the heart icon both trigger the same like action.
        findViewById<TextView>(ViewIds.tv_like).setOnClickListener { likeDynamic() }

        // Comment button
        findViewById<TextView>(ViewIds.tv_comment).setOnClickListener { openDetails() }

        // Forward/Share button
        findViewById<TextView>(net.galsabex.pet.R.id.tv_forward).setOnClickListener { showShareDialog() }

        // Update like icon
        if (mDynamic.is_love == 1) {
            // Only is_love equal to 1 gets the selected icon; any other value falls through to the
            // unselected one.
            findViewById<ImageView>(ViewIds.iv_like).setImageResource(net.galsabex.pet.R.mipmap.ic_like_sel_40_px)
        } else {
            findViewById<ImageView>(ViewIds.iv_like).setImageResource(net.galsabex.pet.R.mipmap.ic_like_nor_40_px)
        }
    }

    private fun likeDynamic() {
        // Failing either the login check or canOperate shows the same login dialog and sends no
        // request.
        if (!DynamicUtils.isLoggedIn() || !DynamicUtils.canOperate(mDynamic)) {
            showLoginDialog()
            return
        }
        // The post's author is sent as the target user.
        addLove(mDynamic.id, mDynamic.user_info.user_id)
    }

    /**
     * The Disposable returned by subscribe is not kept, which this annotation silences.
     */
    @SuppressLint("CheckResult")
    private fun addLove(dynamicId: String, targetUserId: String) {
        // An empty stored token means the request is sent without an auth_token entry.
        val auth_token = SPUtils.getInstance().getString("auth_token", "")
        val param = HashMap<String, Any>()
        if (auth_token.isNotEmpty()) {
            param["auth_token"] = auth_token
        }
        // The post id travels under the works_video_id key for both image and video posts.
        param["works_video_id"] = dynamicId
        param["target_user_id"] = targetUserId

        ApiClient.post("love/add_love", param, this).subscribe({
            val data = it.string()
            val bean = GsonHolder.getGson().fromJson(data, BaseBean::class.java)
            // Only a result of 0 counts as success; instead of touching the UI here, it posts an
            // event that onMessageEvent turns into onLoveAdded, and any other result shows the
            // server message.
            when (DynamicUtils.handleAuthCode(this, bean.code)) {
                0 -> {
                    EventBus.getDefault().post(DynamicLoveEvent(mDynamic.id))
                }
                else -> showToast(bean.message)
            }
        }, {
            // Request errors show a generic failure toast and leave the like state unchanged.
            showToast(getString(net.galsabex.pet.R.string.base_error_do_something_fail))
        })
    }

    /**
     * Runs for each matching DynamicLoveEvent and adds one locally, so a count of 9 becomes 10
     * without refetching the post.
     */
    private fun onLoveAdded() {
        mDynamic.is_love = 1
        mDynamic.love_count += 1
        findViewById<ImageView>(ViewIds.iv_like).setImageResource(net.galsabex.pet.R.mipmap.ic_like_sel_40_px)
        LoadingManager.getInstance().startAnimation(findViewById<ImageView>(net.galsabex.pet.R.id.iv_like_anim))
        findViewById<TextView>(ViewIds.tv_like).text = DynamicUtils.formatCount(mDynamic.love_count)
    }

    private fun openDetails() {
        // Unlike liking, a post that cannot be operated on is ignored silently here.
        if (!DynamicUtils.canOperate(mDynamic)) {
            return
        }
        val intent = Intent(this, WorksDetailsActivity::class.java).apply {
            putExtra("dynamics", mDynamic)
            // The details screen receives the whole post plus a slide_state of 1.
            putExtra("slide_state", 1)
        }
        startActivity(intent)
    }

    private fun showShareDialog() {
        if (!DynamicUtils.canOperate(mDynamic)) {
            return
        }
        val args = Bundle().apply {
            putString(mShareDialog.keyId, mDynamic.id)
            // pub_type 3 shares no image, 1 shares the video thumbnail plus its download address,
            // and any other value uses the first image's thumbnail or an empty string when there
            // are none.
            val imageUrl: String = when (mDynamic.pub_type) {
                3 -> ""
                1 -> {
                    // Video
                    putString(mShareDialog.keyVideoDownloadUrl, mDynamic.video_info.video_download_address)
                    mDynamic.video_info.video_head_image_32
                }
                else -> {
                    // Image
                    val images = mDynamic.images_list
                    if (images.size > 0) {
                        images[0].image_url_32
                    } else {
                        ""
                    }
                }
            }
            putString(mShareDialog.keyImage, imageUrl)
            putString(mShareDialog.keyTitle, mDynamic.user_info.nick_name)
            putString(mShareDialog.keyDescribe, mDynamic.text)
            putString(mShareDialog.keyUserId, mDynamic.user_info.user_id)
            putBoolean(mShareDialog.keyIsShowDel, mDynamic.is_show_del == 1)
            putBoolean(mShareDialog.keyIsShield, mDynamic.user_info.is_shield == 1)
            putBoolean(mShareDialog.keyIsOfficial, mDynamic.user_info.is_official == 1)
        }
        // Arguments are replaced before each show, so the cached dialog always reflects the post's
        // current flags.
        mShareDialog.arguments = args
        mShareDialog.show(supportFragmentManager, "dynamic_share")
    }

    private fun saveImage(url: String) {
        // Show loading dialog
        val args = Bundle().apply {
            putString(mLoadingDialog.msgKey, getString(net.galsabex.pet.R.string.base_tip_save_video_ing))
        }
        mLoadingDialog.arguments = args
        // The loading dialog appears before the permission prompt; onSuccess, onFailure and
        // onDenied each dismiss it.
        mLoadingDialog.show(supportFragmentManager, "loading_dialog")

        AndPermission.with(this as Context).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE).onGranted {
            // Resolves to the public DCIM/Camera folder with a trailing separator, so the file
            // name is appended directly.
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separatorChar + "Camera" + File.separatorChar
            ImageSaver(url, path, TimeUtils.millis2String(System.currentTimeMillis(), mDateFormat) + ".png", object : ImageSaver.Callback {
                override fun onProgress(progress: Long) {
                    // The Long progress is narrowed to Int for the dialog.
                    mLoadingDialog.updateProgress(progress.toInt())
                }

                override fun onSuccess(filepath: String) {
                    mLoadingDialog.dismiss()
                    // An empty path still dismisses the loading dialog but shows no toast and
                    // triggers no media scan.
                    if (filepath.isNotEmpty()) {
                        ToastUtils.showLong(net.galsabex.pet.R.string.base_tip_save_image_success)
                        val uri = Uri.parse("file://$filepath")
                        // Notify gallery
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = uri
                        sendBroadcast(intent)
                    }
                }

                override fun onFailure() {
                    mLoadingDialog.dismiss()
                    ToastUtils.showLong(getString(net.galsabex.pet.R.string.base_tip_save_image_fail))
                }
            }).start()
        }.onDenied {
            // On denial the loading dialog closes and a dialog offers to open app settings; its
            // cancel does nothing.
            mLoadingDialog.dismiss()
            val title = getString(net.galsabex.pet.R.string.permissions_disable_title)
            val msg = getString(net.galsabex.pet.R.string.permissions_disable_msg_3)
            val btnTo = getString(net.galsabex.pet.R.string.to_setting)
            val btnCancel = getString(net.galsabex.pet.R.string.base_cancel)
            val listener = object : DialogClickListener {
                override fun onConfirm(dialog: CommonDialog, view: View) {
                    LoadingManager.getInstance().goToAppSettings(this@ImageDynamicInfoActivity)
                }

                override fun onCancel(dialog: CommonDialog, view: View) {
                }
            }
            DialogHelper.showPermissionDialog(title, msg, btnTo, btnCancel, listener, supportFragmentManager, "ImageDynamicInfoActivity")
        }.start()
    }

    @Subscribe
    fun onMessageEvent(event: DynamicLoveEvent) {
        // Events for other posts are ignored by comparing ids.
        if (mDynamic.id == event.dynamicId) {
            onLoveAdded()
        }
    }

    @Subscribe
    fun onMessageEvent(event: DynamicDeleteEvent) {
        if (mDynamic.id == event.dynamicId) {
            // Closes this screen when its post is deleted anywhere in the app.
            finish()
        }
    }

    @Subscribe
    fun onMessageEvent(event: FollowShieldEvent) {
        if (mDynamic.user_info.user_id == event.userId) {
            // Keeps the shield flag current so the next share dialog receives the updated
            // is_shield value.
            mDynamic.user_info.is_shield = event.shield
        }
    }
}
