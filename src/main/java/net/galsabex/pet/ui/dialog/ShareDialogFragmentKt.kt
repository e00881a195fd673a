/*
 * Reads the share type and the optional video JSON from the arguments before the base view setup
 * runs. It then gives the base dialog its share parameters, four fixed function buttons whose
 * names come from a string array, and the image used for the share. Both platform lists are empty,
 * so only the function row has entries.
 */
package net.galsabex.pet.ui.dialog

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.MainScope
import net.galsabex.pet.R
import net.galsabex.pet.bean.VideoInfo
import net.galsabex.pet.utils.json.GsonHolder

/**
 * Shares a video (typeVideo, with the author's id and the video info as JSON) or the user's
 * invitation (typeInvite) to WeChat, Moments, Weibo or QQ. The argument keys come under two sets
 * of names.
 */
class ShareDialogFragmentKt : BaseShareDialogFragmentKt(MainScope()) {

    /**
     * The alias fields hold the same values, so either set of names reads the same argument key.
     */
    val keyShareType = "type"
    val keyType = keyShareType
    val typeKey = keyShareType
    val keyUserId = "user_id"
    val userIdKey = keyUserId
    val keyVideoInfo = "video_info"
    val videoInfoKey = keyVideoInfo

    /**
     * These are the share types sent under the "type" parameter; typeValue is another name for the
     * video type.
     */
    val typeVideo = 12
    val typeValue = typeVideo
    val typeInvite = 13

    /**
     * Stays an empty VideoInfo when no video JSON argument was given.
     */
    private var videoInfo = VideoInfo()

    override fun getShareParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["type"] = shareType
        // Only the video type adds video fields. For example, type 13 sends just {"type": 13}.
        if (shareType == typeVideo) {
            params["works_video_id"] = videoInfo.works_video_id
            params["title"] = videoInfo.video_title
            params["describe"] = videoInfo.video_describe
        }
        return params
    }

    override fun getPlatformIcons(): List<Int> {
        return emptyList()
    }

    override fun getPlatformNames(): List<String> {
        return emptyList()
    }

    override fun getFunctionIcons(): List<Int> {
        // Four icons, one for each platform named in the overview; their labels come from a
        // resource array.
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
        // A video goes out with its cover; the invitation with the picture of the forward info.
        shareByType(type, if (shareType == typeVideo) videoInfo.video_head_image_32 else forwardInfo.pic_url)
        // Runs after the suspending shareByType returns, so the loading state stays on for the
        // whole share call.
        setForwardLoading(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.run {
            // A missing type falls back to the video share. Both fields are set before
            // super.onViewCreated so the base setup already sees them.
            shareType = getInt(keyShareType, typeVideo)
            getString(keyVideoInfo)?.let {
                videoInfo = GsonHolder.gson.fromJson(it, VideoInfo::class.java)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
