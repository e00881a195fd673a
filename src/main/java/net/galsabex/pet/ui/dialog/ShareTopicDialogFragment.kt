/*
 * Shares a topic, reading its id and name from fragment arguments in onViewCreated before the base
 * setup runs. The share type is fixed at 16 from init, and there are no platform entries.
 * loadShareData starts the share for the chosen type with an empty picture url, then clears the
 * loading state.
 */
package net.galsabex.pet.ui.dialog

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import net.galsabex.pet.R

class ShareTopicDialogFragment(coroutineScope: CoroutineScope) :
    BaseShareDialogFragmentKt(coroutineScope) {

    val keyTopicId = "topic_id"
    val keyTopicName = "topic_name"
    /**
     * Filled from the topic_id argument and sent under the works_video_id key.
     */
    private var worksVideoId = ""
    private var shareTitle = ""

    init {
        setShareType(16)
    }

    override fun getShareParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        // The stored auth token is added only when non-empty, so a missing or blank token leaves
        // the key out of the map entirely.
        val token = SPUtils.getInstance().getString("auth_token")
        if (token.isNotEmpty()) {
            params["auth_token"] = token
        }

        params["type"] = shareType
        params["works_video_id"] = worksVideoId
        params["title"] = shareTitle
        return params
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
        shareByType(type, "")
        setForwardLoading(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            worksVideoId = requireArguments().getString(keyTopicId, "")
            shareTitle = requireArguments().getString(keyTopicName, "")
            super.onViewCreated(view, savedInstanceState)
        }
    }
}
