/*
 * Plays a Dynamics video full screen and shows its background music on a rotating note view. The
 * Dynamics comes from the "dynamic" intent extra. onCreate builds and starts the player only when
 * the status is 1, then always requests the music info. A successful response stores the Music and
 * fills the marquee label and the cover image. That stored Music is what lets a tap on the note
 * open MusicWorksActivity. The player is registered in VideoManager under this class's name, and
 * the lifecycle callbacks pause, resume and release it through that same key.
 */
package net.galsabex.pet.ui.dynamics.info

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.image.ImageLoaderFactory
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import kotlinx.android.synthetic.main.dynamic_activity_video_full_play.*
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.bean.Music
import net.galsabex.pet.bean.MusicInfoData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.ui.music.MusicWorksActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.video.BasicVideoPlayer
import net.galsabex.pet.video.VideoManager

class VideoFullPlayActivity : BasicActivity() {
    /**
     * Key given to buildPlayer and used for every VideoManager lookup, so pause, resume and
     * release all reach the player built here; also the page name sent to analytics.
     */
    private val className = VideoFullPlayActivity::class.java.name
    /**
     * Assigned in onCreate before setupVideoPlayer and requestMusicInfo read it.
     */
    private lateinit var dynamics: Dynamics
    /**
     * Stays null until a music request succeeds; openMusicWorks ignores taps while it is null.
     */
    private var music: Music? = null
    @SuppressLint("CheckResult")
    private fun requestMusicInfo() {
        val auth_token = SPUtils.getInstance().getString("auth_token", "")
        val params = hashMapOf<String,Any?>()
        // An empty stored token leaves the key out of the request instead of sending an empty
        // value.
        if(auth_token.isNotEmpty()){
            params.put("auth_token",auth_token)
        }
        params.put("music_id",dynamics.video_info.music_id)
        // A response with code 0 goes to showMusic; any other code shows the server's message; a
        // failed request shows a generic failure toast.
        ApiClient.get("1.1.1","music/info",params,this)
            .subscribe({
                val data = GsonHolder.getGson().fromJson(it.string(), MusicInfoData::class.java)
                if(data.code!=0){
                    showToast(data.message)
                }else{
                    val music = data.data
                    showMusic(music)
                }
            }, {
                showToast(getString(R.string.base_error_do_something_fail))
            })
    }
    private fun setupVideoPlayer() {
        // For any status other than 1 no player is built, but onCreate still requests the music
        // info.
        if(dynamics.status!=1) return
        svp_player.buildPlayer(dynamics.video_info.video_address,className,0)
        svp_player.setRotateMusicView(rotate_note_fl)
        svp_player.setVideoTouchListener(object : BasicVideoPlayer.VideoTouchListener {
            override fun onClickUi(player: GSYVideoPlayer?, orientation: Int) {
                // A single tap is passed to the player; double taps do nothing on this screen.
                svp_player.triggerClick()
            }

            override fun onDoubleTap(player: GSYVideoPlayer?, orientation: Int) {
            }

            override fun onProgress(
                progress: Int,
                secProgress: Int,
                currentPosition: Int,
                duration: Int
            ) {
                // The bottom progress bar follows the player's progress callback.
                pb_bottom.progress = progress
            }

        })
        svp_player.setActivityAtPresent(this)
        svp_player.dataId = dynamics.id
        // The listener, host activity and dataId are all set before playback starts.
        svp_player.startPlayWithNetCheck()
        svp_player.setMarqueeTextView(mv_music_name)
    }
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.dynamic_activity_video_full_play)
        // A missing extra, or one of another type, yields a default Dynamics instead of throwing.
        dynamics = intent.getSerializableExtra("dynamic") as? Dynamics ?:Dynamics()
        setupVideoPlayer()
        requestMusicInfo()
        // The note view is reset before music info arrives, so it starts from its initial state.
        rotate_note_fl.reset()
        rotate_note_fl.setOnClickListener {
            openMusicWorks()
        }
        iv_close.setOnClickListener {
            finish()
        }
    }
    private fun openMusicWorks() {
        // Does nothing until music info has loaded, or when the music has no id or the id "0", so
        // MusicWorksActivity is never opened without a music.
        music?.let {
            if (it.music_id.isNullOrEmpty() || "0" == it.music_id) {
                return
            }

            val intent = Intent(this,MusicWorksActivity::class.java)
            intent.putExtra("video_id",dynamics.video_info.works_video_id)
            intent.putExtra("music_start",dynamics.video_info.music_start)
            intent.putExtra("music_end",dynamics.video_info.music_end)
            // Passes the Music stored by showMusic, which the null check above has already
            // confirmed.
            intent.putExtra("music",music)
            startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(className)
        // The safe call does nothing when no manager is registered under this key.
        VideoManager.getAllManagers()[className]?.pauseVideo(className)
    }
    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(className)
        VideoManager.getAllManagers()[className]?.resumeVideo(className)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Frees the player that was registered under this activity's key.
        VideoManager.releaseByKey(className)
    }
    private fun showMusic(music: Music) {
        // Stored first, so taps on the note can open the works page once this returns.
        this.music = music
        // The -1 and 1 branches behave the same: the cover becomes the user's avatar and the label
        // names that user. Other values show "name-singer", or the unknown-music text when the
        // name is blank. For example, is_original 0, music_name "  " and music_id "5" gives
        // base_unknown_music. A music_id of "0" shows the no-music text in every branch.
        if(music.is_original==-1){
            music.music_image_32 = music.user.avatar
            if("0" == music.music_id){
                mv_music_name.setContent(" "+App.application.getString(R.string.there_is_no_music_video))
            }else{
                mv_music_name.setContent("@" + music.user.nick_name + " "+App.application.getString(R.string.music_author_tip))
            }
        }else if(music.is_original==1){
            music.music_image_32 = music.user.avatar
            if("0" == music.music_id){
                mv_music_name.setContent(" "+App.application.getString(R.string.there_is_no_music_video))
            }else{
                mv_music_name.setContent("@" + music.user.nick_name + " "+App.application.getString(R.string.music_author_tip))
            }
        }else{
            val music_name = music.music_name
            if (music_name.trim().isEmpty()) {
                if("0" == music.music_id){
                    mv_music_name.setContent(" "+App.application.getString(R.string.there_is_no_music_video))
                }else{
                    mv_music_name.setContent(App.application.getString(R.string.base_unknown_music))
                }
            } else {
                if("0" == music.music_id){
                    mv_music_name.setContent(" "+App.application.getString(R.string.there_is_no_music_video))
                }else{
                    mv_music_name.setContent(music.music_name+"-"+music.music_singer)
                }
            }
        }
        // For is_original -1 or 1 this loads the user's avatar, because the image field was
        // overwritten above; the vinyl image shows until the load finishes.
        ImageLoaderFactory.create(this).loadWithPlaceholder(music.music_image_32,rotate_note_fl.getMusicCoverIv(),R.mipmap.bg_vinyl_record)
    }
}
