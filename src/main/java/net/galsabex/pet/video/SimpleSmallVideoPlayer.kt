/*
 * A compact player for a Dynamics item. The base class runs playback and calls the changeUiTo
 * hooks on each state change, and here each hook only toggles the start button and the cover
 * thumbnail. Positions are reported to PlayTimeReporter under the item's id. The scaling mode
 * follows the video's orientation. Start requests pass through a network check that, depending on
 * the "switch_play" preference, may need Wi-Fi or consent given earlier in the Wi-Fi dialog.
 */
package net.galsabex.pet.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import net.galsabex.pet.R
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.stats.PlayTimeReporter
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.utils.AlertDialogHelper

/**
 * 可播放的小窗
 */
class SimpleSmallVideoPlayer : BasicVideoPlayer<Dynamics> {
    constructor(context: Context) : super(context)

    constructor(context: Context, isFull: Boolean) : super(context, isFull)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.simple_small_video
    }

    override fun reportPosition(position: Int) {
        // dataItem is null until a Dynamics is bound, and then no position is reported.
        if (dataItem != null) {
            PlayTimeReporter.getInstance().reportPlay(dataItem.id, position)
        }
    }

    override fun changeUiToPreparingShow() {

            // Preparing keeps the cover visible and hides the start button; the playing and
            // buffering states hide both.
            setViewShowState(mStartButton, INVISIBLE)
            setViewShowState(mThumbImageViewLayout, VISIBLE)

    }

    override fun changeUiToPlayingShow() {

            setViewShowState(mStartButton, INVISIBLE)
            setViewShowState(mThumbImageViewLayout, INVISIBLE)
            updateStartImage()

    }

    override fun changeUiToPlayingBufferingShow() {

            setViewShowState(mStartButton, INVISIBLE)
            setViewShowState(mThumbImageViewLayout, INVISIBLE)

    }

    override fun changeUiToPauseShow() {

            // Pause shows the start button over the current frame with the cover hidden, while
            // completion shows the cover without the button.
            setViewShowState(mStartButton, VISIBLE)
            setViewShowState(mThumbImageViewLayout, INVISIBLE)
            updateStartImage()
            updatePauseCover()

    }

    override fun changeUiToCompleteShow() {

            setViewShowState(mStartButton, INVISIBLE)
            setViewShowState(mThumbImageViewLayout, VISIBLE)
            updateStartImage()

    }

    override fun changeUiToError() {

            setViewShowState(mStartButton, VISIBLE)
            setViewShowState(mThumbImageViewLayout, VISIBLE)
            updateStartImage()

    }

    override fun changeUiToNormal() {

            setViewShowState(mStartButton, VISIBLE)
            setViewShowState(mThumbImageViewLayout, VISIBLE)
            updateStartImage()

    }

    /**
     * Left empty, so the start button keeps the image set in its layout in every state, and the
     * updateStartImage calls above change nothing.
     */
    override fun updateStartImage() {

    }

    override fun onVideoSizeChanged() {
        super.onVideoSizeChanged()
        // Portrait or square videos use show type 4 and landscape videos use 0. For example,
        // 1080x1920 gives 4 and 1920x1080 gives 0.
        if (currentVideoHeight >= currentVideoWidth) {
            GSYVideoType.setShowType(4)
        } else {
            GSYVideoType.setShowType(0)
        }
    }


    /**
     * 播放前网络判断
     */
    override fun startPlayWithNetCheck() {
        if(mContext == null) return
        if (!NetworkUtils.isConnected(mContext)) {
            ToastUtils.showShort(R.string.base_error_not_net)
            return
        }

        // Unset defaults to 1, which plays on any connection; 2 plays only on Wi-Fi or after
        // mobile-data consent; any other value starts nothing.
        val  switchPlay = SPUtils.getInstance().getInt("switch_play",1)
        when(switchPlay){
            1-> (startPlayLogic())
            2 -> {
                val isConnected = NetworkUtils.isWifiConnected(mContext)
                        || AppState.isSmallVideoMobileDataPlayAllowed
                // When neither condition holds, this path simply returns without showing any
                // prompt.
                if (isConnected) {
                    startPlayLogic()
                }
            }
        }


    }

    override fun showWifiDialog() {
        // Without a hosting activity there is no FragmentManager, so no dialog is shown.
        val fragmentActivity = activity ?: return
        val wifiTipText = resources.getString(R.string.base_wifi_tip)
        val pause = resources.getString(R.string.base_pause)
        val nexPlay = resources.getString(R.string.base_continue)
        val actionListener: DialogActionListener = object : DialogActionListener {
            override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                startPlayLogic()
                // The consent is stored in the shared AppState flag, so later checks in mode 2
                // start playback without asking again.
                AppState.isSmallVideoMobileDataPlayAllowed = true
            }

            override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                onVideoPause()
            }
        }

        // The title is empty, the continue text goes on the ok button and the pause text on the
        // cancel button, and the fixed tag is "video_NetDialog".
        AlertDialogHelper.showDialogWithOkCancel(
        "",
            wifiTipText,
           nexPlay,
            pause,
                actionListener,
                fragmentActivity.supportFragmentManager,
            "video_NetDialog"
        )

    }
}
