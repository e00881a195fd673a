/*
 * Share dialog that shares only an image downloaded from forwardInfo.pic_url. No platform row is
 * offered; the four function icons act as share targets. The tapped icon's drawable id is passed
 * in as the share type. loadShareData downloads the picture, decodes it, and routes it through
 * shareImage to WeChat, Moments, Weibo or QQ. It then clears the base class's forward-loading
 * flag.
 */
package net.galsabex.pet.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galsabex.pet.R
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.utils.BitmapUtils
import net.galsabex.pet.utils.InvitationImageUtils
import net.galsabex.pet.utils.ShareUtils

class ShareWelfareDialogFragment(scope: CoroutineScope):BaseShareDialogFragmentKt(scope)  {


    init {
        // Set in init so the value is already in place when getShareParams reads it.
        shareType = 18
    }
    override fun getShareParams(): MutableMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("type", shareType)
            put("auth_token", SPUtils.getInstance().getString("auth_token"))
        }
    }

    /**
     * Both platform lists are empty, so this dialog only shows the function row.
     */
    override fun getPlatformIcons(): List<Int> {
        return emptyList()
    }

    override fun getPlatformNames(): List<String> {
        return emptyList()
    }

    /**
     * These drawable ids double as the type values that shareImage switches on, so adding an icon
     * also needs a matching branch there.
     */
    override fun getFunctionIcons(): List<Int> {
        return listOf(
            R.drawable.ic_share_weixin,
            R.drawable.ic_share_friends_circle,
            R.drawable.ic_share_weibo,
            R.drawable.ic_share_qq
        )
    }

    override fun getFunctionNames(): List<String> {
        val platformNames = resources.getStringArray(R.array.dialog_share_platform)
        return platformNames.toList()
    }

    @SuppressLint("CheckResult")
    override suspend fun loadShareData(type: Int) {
        // Runs in a new coroutine. forwardInfo must be non-null here, or the !! throws before any
        // download starts.
        launch {
            val response =
                RetrofitManager.instance.downloadFile(forwardInfo!!.pic_url)
            // A null response skips sharing entirely but still clears the loading state below.
            response?.let {
                withContext(Dispatchers.IO) {
                    // The body is read on the IO dispatcher. Decoding and sharing then switch to
                    // Main, and the IO block waits for that to finish.
                    val bytes = response.bytes() // 获取字节数据
                    withContext(Dispatchers.Main) {
                        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        // A null bitmap means the bytes could not be decoded, and nothing is
                        // shared.
                        if (bitmap != null) shareImage(type, bitmap)
                    }
                }

            }
            // Runs only after the nested withContext calls return, so loading stays on until the
            // share call has been made.
            setForwardLoading(false)
        }

    }

    private fun shareImage(type: Int, bitmap: Bitmap) {
        // Returns without sharing if the base class reports missing forward info. A type that
        // matches none of the branches also shares nothing.
        if (!checkForwardInfo()) return
        when (type) {
            R.drawable.ic_share_weixin -> {
                // 0: 微信好友
                ShareUtils.shareBitmapToWeChat(wxApi, bitmap, 0);
            }
            R.drawable.ic_share_friends_circle -> {
                // 1: 朋友圈
                ShareUtils.shareBitmapToWeChat(wxApi, bitmap, 1);

            }
            R.drawable.ic_share_weibo -> {
                ShareUtils.shareBitmapToWeibo(activityOrThrow, getShareHandler(), bitmap);
            }
            R.drawable.ic_share_qq -> {
                // QQ is given a file path rather than a bitmap, so the image is first written to
                // the invitation image path.
                val path = InvitationImageUtils.getInvitationImagePath();
                BitmapUtils.saveBitmap(bitmap, path);
                ShareUtils.shareImageToQQ(activityOrThrow, tencent, path);
            }
        }
    }


}
