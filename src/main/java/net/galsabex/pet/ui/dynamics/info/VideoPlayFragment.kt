/*
 * Fills the video header of DynamicInfoActivity: the player, the pet badge and the music note.
 * initView runs three steps after the base setup. It configures the player, sized by
 * getContentHeight, when the status is 1; it requests the music info; and it fills the pet row.
 * Playback is not started here. Instead a thumbnail is shown, and a double tap on the video sends
 * a like through the base class's requestLike. The music fetched from the server is stored in the
 * music field. That field controls whether a tap on the note opens MusicWorksActivity. The player
 * is kept in VideoManager under the host activity's class name and is paused, resumed and released
 * with the fragment.
 */
package net.galsabex.pet.ui.dynamics.info

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.image.ImageLoaderFactory
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import kotlinx.android.synthetic.main.dynamics_layout_video_info.view.*
import net.galsabex.pet.R
import net.galsabex.pet.bean.Music
import net.galsabex.pet.bean.MusicInfoData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.ui.dynamics.DynamicsViewHelper
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity
import net.galsabex.pet.ui.music.MusicWorksActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.AvatarLayoutHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.video.BasicVideoPlayer
import net.galsabex.pet.video.VideoManager

class VideoPlayFragment : BaseDynamicInfoFragment() {

    // Video manager key: the host activity's class name
    private val className = DynamicInfoActivity::class.java.name
    /**
     * Null until the music request succeeds; note taps are ignored while it is null.
     */
    private var music : Music? = null
    override fun getHeaderLayoutId() = R.layout.dynamics_layout_video_info
    @SuppressLint("CheckResult")
    private fun getShareDialog() {
        val auth_token = SPUtils.getInstance().getString("auth_token", "")
        val params = hashMapOf<String,Any?>()
        // The token is added only when it is non-empty.
        if(auth_token.isNotEmpty()){
            params.put("auth_token",auth_token)
        }
        params.put("music_id",dynamics.video_info.music_id)
        // Code 0 passes the Music to showMusic; any other code shows the server message; a failed
        // request shows the generic failure text.
        ApiClient.get("1.1.1","music/info",params,this)
            .subscribe({
                val data = GsonHolder.getGson().fromJson(it.string(), MusicInfoData::class.java)
                if(data.code!=0){
                    showMessage(data.message)
                }else{
                    val music = data.data
                    showMusic(music)
                }
            }, {
                showMessage(getString(R.string.base_error_do_something_fail))
            })
    }
    private fun getToolbarHeightValue() {
        val pet_info = dynamics.pet_info
        // An empty pet_id hides the ranking icon and, through the returned value, the whole pet
        // group. Otherwise the rank, the shortened name and the circular avatar are filled in, and
        // tapping the background opens the pet's dynamics page.
        val visibility = if (pet_info.pet_id.isEmpty()) {
            headView.iv_video_pet_ranking.visibility = View.GONE
            View.GONE
        } else {
            DynamicsViewHelper.setPetRanking(dynamics.pet_info.pet_rank,headView.v_video_pet_bg,headView.iv_video_pet_ranking)
            headView.tv_video_pet_name.text = CommonUtils.ellipsize(pet_info.pet_name ,5)
            ImageLoaderFactory.create(headView.iv_video_pet_head).loadCircle(pet_info.pet_img,headView.iv_video_pet_head)
            AvatarLayoutHelper.setScaleWithAvatar(headView.iv_video_pet_head)
            headView.v_video_pet_bg.setOnClickListener {
                showLikeAnim()
            }
            View.VISIBLE
        }
        headView.g_video_pet.visibility = visibility
    }
    private fun getHeaderHeight2() {
        // For any status other than 1 the player is left unconfigured and no thumbnail is loaded.
        if(dynamics.status!=1) return

        // The height is set before buildPlayer; getContentHeight also updates the flag passed to
        // setKeyboardVisible.
        headView.svp_player.layoutParams.height = getContentHeight()
        val videoInfo = dynamics.video_info

        headView.svp_player.buildPlayer(videoInfo.video_address,className,0)
        headView.svp_player.setRotateMusicView(headView.rotate_note_fl)
        headView.svp_player.setVideoTouchListener(object : BasicVideoPlayer.VideoTouchListener {
            override fun onClickUi(player: GSYVideoPlayer?, orientation: Int) {
                headView.svp_player.triggerClick()
            }
            override fun onDoubleTap(player: GSYVideoPlayer?, orientation: Int) {
                // A double tap on the video sends a like, whereas a single tap is forwarded to the
                // player.
                requestLike(true)
            }
            override fun onProgress(progress: Int, secProgress: Int, currentPosition: Int, duration: Int) {
                headView.pb_bottom.progress = progress
            }

        })
        // Taps on the thumbnail go to the base class's handleDoubleClick instead of the touch
        // listener.
        headView.svp_player.thumbImageViewLayout.setOnClickListener {
            handleDoubleClick()
        }
        headView.svp_player.setActivityAtPresent(getHostActivity())
        headView.svp_player.dataId = dynamics.id
        // No call here starts playback, so the header shows this cover image until play begins.
        headView.thumbImage.let { ImageLoaderFactory.create(this).load(videoInfo.video_head_image,it) }
    }
    /**
     * Example: a 1280×720 video gives rate 1.78 and the flag is set true, so on a 1080-wide screen
     * the height is 1080/1.78 ≈ 607. A 720×1280 video gives rate 0.56, so the height is
     * screenHeight minus the nav bar. If either dimension is 0, the flag is left unchanged and the
     * full height is used. toFloat keeps the division from truncating to an integer.
     */
    override fun getContentHeight(): Int {
        val video_width = dynamics.video_info.video_width
        val video_height = dynamics.video_info.video_height
        if(video_width!=0 && video_height!=0){
            val rate = video_width/video_height.toFloat()
            setKeyboardVisible(rate >= 1)
            if(isKeyboardVisible()){
                //横屏
                return (CommonUtils.screenWidth / rate).toInt()
            }
        }
        //竖屏
        return CommonUtils.screenHeight-BarUtils.getNavBarHeight()
    }
    private fun bindScrollListener() {
        // Opens the music works page only after music info has loaded with an id other than
        // empty or "0"; before that, clicks on the note view are ignored.
        music?.let {
            if (it.music_id.isNullOrEmpty() || "0" == it.music_id) {
                return
            }

            // Carries the works video id, the music start and end values, and the fetched Music to
            // the works page.
            val intent = Intent(getActivity(),MusicWorksActivity::class.java)
            intent.putExtra("video_id",dynamics.video_info.works_video_id)
            intent.putExtra("music_start",dynamics.video_info.music_start)
            intent.putExtra("music_end",dynamics.video_info.music_end)
            intent.putExtra("music",music)
            startActivity(intent)
        }
    }
    private fun showLikeAnim() {
        // Records an analytics event, then opens the pet's dynamics page with pet_info as the
        // "pet" extra.
        AnalyticsUtil.trackDynamicsProfileEdit()
        val intent = Intent(getHostActivity(), PetDynamicsActivity::class.java)
        intent.putExtra("pet", dynamics.pet_info)
        startActivity(intent)
    }
    override fun bindHeadContent() {
        super.bindHeadContent()
        // Resets the note view and routes its taps to bindScrollListener, which opens the music
        // works page.
        headView.rotate_note_fl.reset()
        headView.rotate_note_fl.setOnClickListener {
            bindScrollListener()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the player that getHeaderHeight2 registered under the host activity's key.
        VideoManager.releaseByKey(className)
    }
    override fun onPause() {
        super.onPause()
        // The safe call does nothing when no player was built, for example when the status is not
        // 1.
        VideoManager.getAllManagers()[className]?.pauseVideo(className)
    }
    override fun onResume() {
        super.onResume()
        VideoManager.getAllManagers()[className]?.resumeVideo(className)
    }

    override fun initView(view: View) {
        super.initView(view)
        getHeaderHeight2()
        getShareDialog()
        getToolbarHeightValue()
    }
    /**
     * Unlike the full-screen activity, this view has no music label to fill; only the cover
     * changes.
     */
    private fun showMusic(music: Music) {
        // Stored first, so the next tap on the note can open the works page.
        this.music = music
        if(music.is_original==-1){
            music.music_image_32 = music.user.avatar
        }else if(music.is_original==1){
            music.music_image_32 = music.user.avatar
        }
        // For is_original -1 or 1 the cover is the user's avatar, which was copied in just above.
        ImageLoaderFactory.create(this).loadWithPlaceholder(music.music_image_32,headView.rotate_note_fl.getMusicCoverIv(),R.mipmap.bg_vinyl_record)
    }
}
