/*
 * Share dialog that lists four image targets and no platform entries. Choosing a target downloads
 * the forward picture, decodes it into a bitmap and passes it to the matching share call.
 * loadShareData reads the response body on the IO dispatcher, decodes and shares on Main, and
 * always clears the loading flag at the end. shareToPlatform matches the type against the same
 * drawable ids that getFunctionIcons returns, so any other type value shares nothing.
 */
package net.galsabex.pet.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galsabex.pet.R
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.utils.BitmapUtils
import net.galsabex.pet.utils.InvitationImageUtils
import net.galsabex.pet.utils.ShareUtils
import okhttp3.ResponseBody

/**
 * 分享弹窗
 */
open class BaseShareImageDialogFragment(scope:CoroutineScope):BaseShareDialogFragmentKt(scope) {

    override fun getShareParams(): MutableMap<String, Any> {
        // The request parameters carry only the share type from the base class.
        val params = HashMap<String, Any>()
        params["type"] = getShareType()
        return params
    }

    override fun getPlatformIcons(): List<Int> {
       return listOf<Int>()
    }
    override fun getPlatformNames(): List<String> {
       return listOf<String>()
    }

    override fun getFunctionIcons(): List<Int> {
        return listOf(
            R.drawable.ic_share_weixin,
            R.drawable.ic_share_friends_circle,
            R.drawable.ic_share_weibo,
            R.drawable.ic_share_qq
        )
    }

    override fun getFunctionNames(): List<String> {
        return resources.getStringArray(R.array.dialog_share_platform).toList()
    }

    private fun shareToPlatform(type: Int, bitmap: Bitmap) {
        // Nothing is shared when checkForwardInfo returns false, but the loading flag is still
        // cleared by the caller.
        if (checkForwardInfo()) {
            when (type) {
                // WeChat scene: 0 = chat session, 1 = moments
                R.drawable.ic_share_weixin ->
                    ShareUtils.shareBitmapToWeChat(wxApi, bitmap, 0)
                R.drawable.ic_share_friends_circle ->
                    ShareUtils.shareBitmapToWeChat(wxApi, bitmap, 1)
                R.drawable.ic_share_weibo ->
                    ShareUtils.shareBitmapToWeibo(activityOrThrow, getShareHandler(), bitmap)
                R.drawable.ic_share_qq -> {
                    // QQ is given a file path instead of a bitmap, so the image is first saved to
                    // the invitation image path.
                    val filePath: String = InvitationImageUtils.getInvitationImagePath()
                    BitmapUtils.saveBitmap(bitmap, filePath)
                    ShareUtils.shareImageToQQ(activityOrThrow,tencent,filePath)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override suspend fun loadShareData(type: Int) {
        val bgUrl: String = forwardInfo.pic_url
        // A null body skips the sharing step but still reaches setForwardLoading(false).
        val responseBody: ResponseBody? = RetrofitManager.downloadFile(bgUrl)
        responseBody?.let {
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                val bytes = it.bytes()
                withContext(Dispatchers.Main) {
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    // decodeByteArray returns null for bytes it cannot decode. In that case
                    // nothing is shared and no error is raised here.
                    if (bitmap != null) shareToPlatform(type, bitmap)
                }
            }
        }
        setForwardLoading(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
