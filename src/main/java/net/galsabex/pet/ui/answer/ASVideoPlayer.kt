/*
 * Wraps the GSY standard player so its controls stay hidden. Each overridden changeUiTo hook calls
 * hideAllWidget. That method makes the top and bottom bars, progress bar and start button
 * invisible and removes the lock button. Taps and double taps are no-ops, so the user cannot bring
 * the controls back.
 */
package net.galsabex.pet.ui.answer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class ASVideoPlayer : StandardGSYVideoPlayer {

    /**
     * A null fullFlag throws here because of the !! operator.
     */
    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag!!)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun hideAllWidget() {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        // GONE rather than INVISIBLE, so the lock button takes no layout space.
        setViewShowState(mLockScreen, View.GONE)
    }

    /**
     * Empty, so a double tap does nothing.
     */
    override fun touchDoubleUp() {

    }

    /**
     * Empty, so tapping the video does not bring back the controls.
     */
    override fun onClickUiToggle() {

    }

    override fun onVideoSizeChanged() {
        super.onVideoSizeChanged()
        // setShowType is set on the GSYVideoType class, so the reset to the default scale applies
        // to every player after each size change.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
    }

    override fun changeUiToNormal() {
        hideAllWidget()
    }

    override fun changeUiToPreparingShow() {
        hideAllWidget()
    }

    override fun changeUiToPrepareingClear() {
        hideAllWidget()
    }

    override fun changeUiToPlayingShow() {
        hideAllWidget()
    }

    override fun changeUiToPlayingClear() {
        hideAllWidget()
    }

    override fun changeUiToPlayingBufferingShow() {
        hideAllWidget()
    }

    override fun changeUiToPlayingBufferingClear() {
        hideAllWidget()
    }

    override fun changeUiToPauseShow() {
        hideAllWidget()
    }

    override fun changeUiToPauseClear() {
        hideAllWidget()
    }

    override fun changeUiToError() {
        hideAllWidget()
    }

    override fun changeUiToCompleteShow() {
        hideAllWidget()
    }

    override fun changeUiToCompleteClear() {
        hideAllWidget()
    }

    override fun changeUiToClear() {
        hideAllWidget()
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        // After super sets the state, preparing and playing go to their Clear variants. Other
        // states keep the UI that super chose.
        when (mCurrentState) {
            CURRENT_STATE_PREPAREING -> changeUiToPrepareingClear()
            CURRENT_STATE_PLAYING -> changeUiToPlayingClear()
        }
    }

}
