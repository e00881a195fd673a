/*
 * Shows one piece of music and the works made with it, reading a Music and two start/end strings
 * from the launching intent. initData fills the lateinit fields first because setupToolbar and
 * setupViewPager read them right after, to fill the collapsing header and build two tab fragments
 * with the same arguments. The header buttons preview the track with an AsyncPlayer, follow or
 * unfollow it through the presenter, which reports back via setFollowed, and open a share dialog.
 * The take-same button stops playback, checks login and runtime permissions, downloads the track
 * with a progress dialog and opens ShotPetActivity with the local file.
 */
package net.galsabex.pet.ui.music

import android.content.Intent
import android.media.AsyncPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.media.getCachePath
import com.dorvovex.common.media.playSound
import com.shizhefei.view.indicator.FixedIndicatorView
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.AndPermission
import kotlin.math.abs
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.adapter.TabFragmentAdapter
import net.galsabex.pet.base.BaseActivityKt
import net.galsabex.pet.bean.Music
import net.galsabex.pet.callback.ResultCallback
import net.galsabex.pet.event.TagFlag
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.LoadingDialogFragment
import net.galsabex.pet.ui.dialog.ShareMusicDialogFragment
import net.galsabex.pet.ui.release.ShotPetActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.ProgressFileDownloader
import net.galsabex.pet.utils.StorageUtil
import net.galsabex.pet.utils.navigateToLogin
import net.galsabex.pet.weight.RoundAngleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * EventBus TagFlag events whose tag matches this music's id switch header scrolling on or off and
 * can hide the toolbar title.
 */
class MusicWorksActivity : BaseActivityKt<MusicWorksPresenter>(), MusicWorksView {
    private lateinit var mMusicStart: String
    private lateinit var mMusicEnd: String
    private lateinit var mMusic: Music

    /**
     * Keeps the remote URL taken in initData, so preview playback still streams from it after a
     * download has replaced mMusic.music_url with a local path.
     */
    private lateinit var mMusicUrl: String
    /**
     * Created on first use, so stopPlayback calls from onResume or onStop build the player even if
     * nothing was ever played.
     */
    private val mMusicPlayer by lazy { AsyncPlayer(null) }
    private val mLoadingDialog:LoadingDialogFragment by lazy { LoadingDialogFragment() }
    /**
     * A single dialog instance is reused, and shareMusic replaces its arguments before every show.
     */
    private val mShareMusicDialog by lazy { ShareMusicDialogFragment(this@MusicWorksActivity) }

    override fun getLayoutId(): Int {
        return R.layout.music_activity_works
    }

    override fun initView() {
        presenter = MusicWorksPresenter(this)
    }

    /**
     * Header scrolling starts disabled and is only re-enabled by a matching TagFlag event. A
     * missing "music" extra falls back to an empty Music(), and missing start or end strings
     * become "".
     */
    override fun initData() {
        CommonUtils.setAppBarScrollEnabled(findViewById<AppBarLayout>(ViewIds.app_bar_layout),false)
        intent.getStringExtra("video_id")
        mMusicStart = intent.getStringExtra("music_start") ?: ""
        mMusicEnd = intent.getStringExtra("music_end") ?: ""
        mMusic = intent.getSerializableExtra("music") as? Music ?: Music()
        mMusicUrl = mMusic.music_url
        AnalyticsUtil.setCurrentPageName(MusicWorksActivity::class.java.name)

        setupToolbar()
        setupViewPager()

        findViewById<AppCompatImageView>(ViewIds.iv_take_same).setOnClickListener {
            onTakeSameClick()
        }

        EventBus.getDefault().register(this)
    }

    private fun onTakeSameClick() {
        MobclickAgent.onEvent(this, "yydt_ptk")
        stopPlayback()
        checkAuthAndPermissions()
    }

    /**
     * Downloads mMusicUrl into the cache directory under StorageUtil's music file name, feeding
     * progress into the loading dialog. Each outcome dismisses the dialog before acting.
     */
    private fun downloadMusicAndShoot() {
        mLoadingDialog.show(supportFragmentManager, "loading_dialog")
        val progressFileDownloader =
            ProgressFileDownloader(mMusicUrl, getCachePath(), StorageUtil.getMusicCacheFileName(),
                object : ResultCallback {
                    override fun onIntResult(progress: Int) {
                        mLoadingDialog.updateProgress(progress)
                    }

                    // An empty target path counts as a failed download and shows the same toast as
                    // onError.
                    override fun onStringResult(target: String) {
                        mLoadingDialog.dismiss()
                        if (target.isNotEmpty()) {
                            mMusic.music_url = target
                            // For original music the name sent on is the toolbar title text, which
                            // is the "@nickname" span built in setupToolbar, not the stored
                            // music_name.
                            if(mMusic.is_original == 1){
                                val musicName = findViewById<TextView>(ViewIds.tv_toolbar_title)
                                mMusic.music_name = musicName.text.toString()
                            }
                            val intent = Intent(this@MusicWorksActivity, ShotPetActivity::class.java)
                            intent.putExtra("music",mMusic)
                            intent.putExtra("pub_type", 1)
                            startActivity(intent)
                            overridePendingTransition(R.anim.anim_in, 0)
                        } else {
                            ToastUtils.showLong(App.getApplication().getString(R.string.base_tip_download_music_fail))
                        }

                    }

                    override fun onError() {
                        mLoadingDialog.dismiss()
                        ToastUtils.showLong(App.getApplication().getString(R.string.base_tip_download_music_fail))
                    }
                })

        progressFileDownloader.start()
    }

    /**
     * Both fragments get the music id plus the start and end strings, each under the key names the
     * hot fragment exposes.
     */
    private fun setupViewPager() {
        val fragmentList = arrayListOf<Fragment>()
        val musicWorksHotFragment = MusicWorksHotFragment()
        val hotBundle = Bundle()
        hotBundle.putString(musicWorksHotFragment.musicIdKey, mMusic.music_id)
        hotBundle.putString(musicWorksHotFragment.musicStartKey, mMusicStart)
        hotBundle.putString(musicWorksHotFragment.musicEndKey, mMusicEnd)
        musicWorksHotFragment.arguments = hotBundle
        val musicWorksNewFragment =
            MusicWorksNewFragment().apply {
                val hotBundle = Bundle()
                hotBundle.putString(musicWorksHotFragment.musicIdKey, mMusic.music_id)
                hotBundle.putString(musicWorksHotFragment.musicStartKey, mMusicStart)
                hotBundle.putString(musicWorksHotFragment.musicEndKey, mMusicEnd)
                arguments = hotBundle
            }

        fragmentList.add(musicWorksHotFragment)
        fragmentList.add(musicWorksNewFragment)
        val fragmentTitles = arrayListOf(
            R.string.music_hot,
            R.string.music_new
        )
        // Tab order follows the list order: the hot fragment is paired with R.string.music_hot and
        // the new one with R.string.music_new.
        CommonUtils.setupTabIndicator(
            findViewById<FixedIndicatorView>(ViewIds.iv_tab),
            findViewById<ViewPager>(ViewIds.view_pager),
            TabFragmentAdapter(
                supportFragmentManager,
                fragmentTitles,
                fragmentList
            )
        )
    }

    private fun setupToolbar() {
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }

        findViewById<ImageButton>(ViewIds.ib_b).setImageResource(R.drawable.ic_star_black_nor)
        findViewById<ImageButton>(ViewIds.ib_b).setOnClickListener {
            // The analytics event is chosen from the current follow state before the request is
            // sent. The presenter is asked to add only when is_follow is not 1, and the icon
            // changes only once setFollowed is called back.
            if (mMusic.is_follow != 0) {
                MobclickAgent.onEvent(this, "yydt_qxsc")
            } else {
                MobclickAgent.onEvent(this, "yydt_sc")
            }
            presenter?.addOrRemoveMusic((mMusic.is_follow != 1), mMusic.music_id)
        }
        findViewById<ImageButton>(ViewIds.ib_a).setImageResource(R.drawable.ic_share_black)
        findViewById<ImageButton>(ViewIds.ib_a).setOnClickListener {
            shareMusic()
        }

        // Original music shows the uploader's nickname in base_red followed by the author tip, and
        // also takes the uploader's avatar as its cover image. Other music shows "name-singer",
        // for example "Song-Singer".
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = if(mMusic.is_original == 1){
            mMusic.music_image_32 = mMusic.user.avatar
            SpanUtils().append("@" + mMusic.user.nick_name)
                .setForegroundColor(ContextCompat.getColor(this, R.color.base_red)).append(" " + getString(R.string.music_author_tip))
                .create()
        }else{
            StringBuilder().append(mMusic.music_name).append("-").append(mMusic.music_singer).toString()
        }


        findViewById<AppBarLayout>(ViewIds.app_bar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 标题随着透明处理
            findViewById<TextView>(ViewIds.tv_toolbar_title).alpha = if (appBarLayout.totalScrollRange == 0) {
                0f
            } else {
                // Alpha grows as the bar collapses: with totalScrollRange 200, an offset of -100
                // gives 0.5 and -200 gives 1. The zero check avoids dividing by zero before layout
                // has measured a scroll range.
                abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
            }
        })
        // The large header title copies the toolbar text, including the coloured span for original
        // music.
        findViewById<TextView>(ViewIds.tv_title).text = findViewById<TextView>(ViewIds.tv_toolbar_title).text
       mMusic.music_image_32 = if(mMusic.is_original == 1){
            mMusic.user.avatar
        }else{
            mMusic.music_image_32
        }
        ImageLoaderFactory.create(this@MusicWorksActivity).loadWithMusicPlaceholder(mMusic.music_image_32,findViewById<RoundAngleImageView>(ViewIds.iv_music))
        findViewById<ImageView>(ViewIds.iv_play_start).setOnClickListener { startPlayback() }
        findViewById<ImageView>(ViewIds.iv_play_stop).setOnClickListener { stopPlayback() }
    }

    /**
     * Plays the original remote URL and swaps the start button for the stop button. stopPlayback
     * swaps them back, so only one of the two is visible at a time.
     */
    private fun startPlayback() {
        val uri = Uri.parse(mMusicUrl)
        val player = mMusicPlayer
        playSound(player,this@MusicWorksActivity,uri, true)
        findViewById<ImageView>(ViewIds.iv_play_start).visibility = View.GONE
        findViewById<ImageView>(ViewIds.iv_play_stop).visibility = View.VISIBLE
    }

    private fun stopPlayback() {
        mMusicPlayer.stop()
        findViewById<ImageView>(ViewIds.iv_play_start).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.iv_play_stop).visibility = View.GONE
    }
     /**
      * Original music is shared under the toolbar's span text as its title, and other music under
      * music_name. The picture is music_image_32, which setupToolbar has already replaced with the
      * avatar for original music.
      */
     private fun shareMusic() {
         MobclickAgent.onEvent(this,"yydt_fx")
         val bundle = Bundle()
         bundle.putString(mShareMusicDialog.keyMusicId,mMusic.music_id)
         bundle.putInt(mShareMusicDialog.keyIsOriginal,mMusic.is_original)
         bundle.putString(mShareMusicDialog.keyMusicTitle,if(mMusic.is_original == 1) findViewById<TextView>(ViewIds.tv_toolbar_title).text.toString() else mMusic.music_name)
         bundle.putString(mShareMusicDialog.keyMusicPic,mMusic.music_image_32)
         mShareMusicDialog.arguments = bundle
         mShareMusicDialog.show(supportFragmentManager, "music_share")
    }

    /**
     * An empty saved auth_token sends the user to login instead. Otherwise the permission flow
     * only starts when PetUtils reports that 2000 ms have elapsed, so taps arriving sooner do
     * nothing.
     */
    private fun checkAuthAndPermissions(){
        val auth_token = SPUtils.getInstance().getString("auth_token","")
        if(auth_token.isEmpty()){
            navigateToLogin(this@MusicWorksActivity)
        }else{
            if(PetUtils.getInstance().isIntervalElapsed(2000)){
                // The download starts only when all three permissions are granted and the camera
                // is reported usable. A denial offers a dialog whose positive button opens the
                // app's settings.
                AndPermission.with(this@MusicWorksActivity).runtime().permission(com.yanzhenjie.permission.runtime.Permission.CAMERA,com.yanzhenjie.permission.runtime.Permission.RECORD_AUDIO,com.yanzhenjie.permission.runtime.Permission.WRITE_EXTERNAL_STORAGE).onGranted {
                    if(PetUtils.isCameraAvailable()){
                        downloadMusicAndShoot()
                    }else{
                        ToastUtils.showLong(getString(R.string.camera_no_use))
                    }
                }.onDenied { permissions: List<String?>? ->
                    val title = getString(R.string.permissions_disable_title)
                    val reason = getString(R.string.permissions_disable_msg_1)
                    val positiveText = getString(R.string.to_setting)
                    val negativeText = getString(R.string.base_cancel)
                    val dialogAction: DialogActionListener = object : DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            PetUtils.getInstance().openAppSettings(this@MusicWorksActivity)
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {}
                    }
                    AlertDialogHelper.showDialogWithOkCancel(
                        title, reason, positiveText, negativeText,
                        dialogAction, supportFragmentManager, "HomeFragment"
                    )
                }.start()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 35 from a started activity also closes this screen, whatever the
        // request code.
        if(resultCode == 35){
            finish()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, matching the register call at the end of initData.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Called back by the presenter after a follow change. The stored flag is updated first, so the
     * next star tap sends the opposite request.
     */
    override fun setFollowed(followed: Int) {
        mMusic.is_follow = followed
        if (followed == 1) {
            MobclickAgent.onEvent(this, "yyzp_sc")
            findViewById<ImageButton>(ViewIds.ib_b).setImageResource(R.drawable.ic_star_sel)
        } else {
            MobclickAgent.onEvent(this, "yyzp_qxsc")
            findViewById<ImageButton>(ViewIds.ib_b).setImageResource(R.drawable.ic_star_black_nor)
        }
    }

    /**
     * Events for other music ids are ignored. An unchecked event hides the toolbar title and locks
     * the header, while a checked one unlocks scrolling and leaves the alpha to the offset
     * listener.
     */
    @Subscribe
    fun onMessageEvent(event: TagFlag){
        if (mMusic.music_id == event.tag) {
            if(!event.isChecked){
                findViewById<TextView>(ViewIds.tv_toolbar_title).alpha = 0f
            }
            CommonUtils.setAppBarScrollEnabled(findViewById<AppBarLayout>(ViewIds.app_bar_layout),event.isChecked)
            
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(MusicWorksActivity::class.java.name)
    }
    override fun onResume() {
        super.onResume()
        // Resets the player and the start/stop buttons whenever the screen returns, for example
        // after coming back from ShotPetActivity.
        stopPlayback()
        AnalyticsUtil.trackPageStart(MusicWorksActivity::class.java.name)
    }

    override fun onStop() {
        // Stops preview audio when the screen is no longer visible.
        stopPlayback()
        super.onStop()
    }

    companion object
}
