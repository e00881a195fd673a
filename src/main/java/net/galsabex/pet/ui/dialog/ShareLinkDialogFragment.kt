/*
 * Shares a link whose title, description, url and picture url arrive as fragment arguments, on top
 * of BaseShareDialogFragmentKt. onViewCreated copies those arguments into forwardInfo and only
 * then hands control to the base class, so the data is in place before its setup runs. It offers
 * no platform entries and sends no request parameters, only the function icons and names.
 * requestForwardInfo shares straight from the picture url already in forwardInfo.
 */
package net.galsabex.pet.ui.dialog

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.CoroutineScope
import net.galsabex.pet.R

open class ShareLinkDialogFragment(coroutineScope: CoroutineScope) :
    BaseShareDialogFragmentKt(coroutineScope) {

    /**
     * Argument keys callers must use when building the bundle; a missing key reads as an empty
     * string.
     */
    val keyTitle = "key_title"
    val keyDescribe = "key_describe"
    val keyUrl = "key_url"
    val keyPicUrl = "key_pic_url"

    override fun getShareParams(): Map<String, Any> {
        return HashMap()
    }

    override fun getPlatformIcons(): List<Int> {
        return emptyList()
    }

    override fun getPlatformNames(): List<String> {
        return emptyList()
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
        return resources.getStringArray(R.array.dialog_share_platform).asList()
    }

    override suspend fun loadShareData(type: Int) {

    }

    override fun requestForwardInfo(type: Int) {
        shareByType(type, forwardInfo.pic_url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            forwardInfo.code = 0
            forwardInfo.title = requireArguments().getString(keyTitle, "")
            forwardInfo.describe = requireArguments().getString(keyDescribe, "")
            forwardInfo.url = requireArguments().getString(keyUrl, "")
            forwardInfo.pic_url = requireArguments().getString(keyPicUrl, "")

            super.onViewCreated(view, savedInstanceState)
        }
    }
}
