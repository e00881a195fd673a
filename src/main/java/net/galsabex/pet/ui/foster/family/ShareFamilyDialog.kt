/*
 * Share dialog for a foster family that shows no platform row, only a row of poster and social
 * actions. onViewCreated takes the family id, name and picture URL from the arguments.
 * getShareParams sends them with share type 21, and loadShareData shares to the chosen target once
 * the forward info passes checkForwardInfo. The poster action opens FosterFamilyPosterActivity
 * instead of sharing directly.
 */
package net.galsabex.pet.ui.foster.family

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.coroutines.CoroutineScope
import net.galsabex.pet.R
import net.galsabex.pet.ui.dialog.BaseShareDialogFragmentKt
import net.galsabex.pet.utils.ShareUtils

class ShareFamilyDialog(scope: CoroutineScope) : BaseShareDialogFragmentKt(scope) {

    init {
        shareType = 21
    }

    /**
     * Bundle keys that onViewCreated reads the family id, name and picture URL from.
     */
    val keyId = "id"
    val keyName = "name"
    val keyPic = "pic"

    private var familyId = ""
    private var shareName = ""
    private var picUrl = ""

    override fun getShareParams(): Map<String, Any> {
        val maps = HashMap<String, Any>()
        maps["type"] = shareType
        // The family id goes under works_video_id, the same key SharePosterDialog uses for its own
        // id.
        maps["works_video_id"] = familyId
        maps["title"] =
            getString(R.string.foster_format_welcome_foster_family, shareName)
        return maps
    }

    override fun getPlatformIcons(): List<Int> = emptyList()

    override fun getPlatformNames(): List<String> = emptyList()

    override fun getFunctionIcons(): List<Int> =
        listOf(
            R.drawable.ic_share_poster,
            R.drawable.ic_share_weixin,
            R.drawable.ic_share_friends_circle,
            R.drawable.ic_share_weibo,
            R.drawable.ic_share_qq
        )

    override fun getFunctionNames(): List<String> =
        resources.getStringArray(R.array.foster_family_share_dialog).toList()

    override fun onPoster() {
        val i = Intent(activityOrThrow, FosterFamilyPosterActivity::class.java)
        i.putExtra("family_id", familyId)
        startActivity(i)
    }

    override suspend fun loadShareData(icon: Int) {
        forwardInfo.pic_url = picUrl
        // Loading is cleared before the check, so it also ends when checkForwardInfo fails.
        setForwardLoading(false)
        if (checkForwardInfo()) {
            // WeChat opens a mini program page keyed by the family id; every other icon shares
            // with picUrl through shareByType.
            if (icon != R.drawable.ic_share_weixin) {
                shareByType(icon, picUrl)
            } else {
                ShareUtils.shareMiniProgramToWeChat(
                    activityOrThrow,
                    wxApi,
                    familyId,
                    forwardInfo.title,
                    forwardInfo.describe,
                    forwardInfo.pic_url
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The three fields are filled before super.onViewCreated is called.
        arguments?.let { bundle ->
            familyId = bundle.getString(keyId, "")
            shareName = bundle.getString(keyName, "")
            picUrl = bundle.getString(keyPic, "")
            super.onViewCreated(view, savedInstanceState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
