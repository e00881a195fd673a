/*
 * Shares a piece of music, taking its id, original flag, title and picture url from fragment
 * arguments. onViewCreated reads them, sets the share type and only then runs the base setup.
 * getShareParams builds the request map from these values, and loadShareData fills forwardInfo and
 * starts the share for the chosen type. Besides the four function entries it lists report and
 * copy-link entries, and onReport opens ReportMusicActivity for this music id.
 */
package net.galsabex.pet.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.coroutines.CoroutineScope
import net.galsabex.pet.R
import net.galsabex.pet.ui.dialog.report.ReportMusicActivity

class ShareMusicDialogFragment(coroutineScope: CoroutineScope) :
    BaseShareDialogFragmentKt(coroutineScope) {

    val keyMusicId = "music_id"
    val keyIsOriginal = "is_original"
    val keyMusicTitle = "music_title"
    val keyMusicPic = "music_pic"
    private var musicId: String = ""
    /**
     * -1 means no flag was passed; only the value 1 counts as original.
     */
    private var originalFlag: Int = -1
    private var musicTitle = ""
    private var musicPicUrl = ""

    init {
        setShareType(14)
    }

    override fun getShareParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        with(params) {
            put("type", shareType)
            put("music_id", musicId)
            // For original music the title goes out empty. For example, flag 1 with title X sends
            // "" here, while loadShareData later puts X into forwardInfo if its title is still
            // empty.
            put("title", if (originalFlag == 1) "" else musicTitle)
        }
        return params
    }

    override fun getPlatformIcons(): List<Int> {
        return listOf(
            R.drawable.ic_share_report,
            R.drawable.ic_share_copy_link
        )
    }

    override fun getPlatformNames(): List<String> {
        return resources.getStringArray(R.array.dialog_share_music).asList()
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
        if (originalFlag == 1 && forwardInfo.title.isEmpty()) {
            forwardInfo.title = musicTitle
        }
        if (musicPicUrl.isNotEmpty()) {
            forwardInfo.pic_url = musicPicUrl
        }
        // The music picture url is passed even when empty, and the loading state is cleared only
        // after shareByType returns.
        shareByType(type, musicPicUrl)
        setForwardLoading(false)
    }

    override fun onReport() {
        val intent = Intent(activityOrThrow, ReportMusicActivity::class.java)
        intent.putExtra("id", musicId)
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            musicId = requireArguments().getString(keyMusicId, "")
            originalFlag = requireArguments().getInt(keyIsOriginal, -1)
            musicTitle = requireArguments().getString(keyMusicTitle, "")
            musicPicUrl = requireArguments().getString(keyMusicPic, "")
            // The share type starts at 14 from init and becomes 15 only when the original flag is
            // 1.
            setShareType(if (originalFlag == 1) 15 else 14)
            super.onViewCreated(view, savedInstanceState)
        }
    }
}
