/*
 * Shared base for a fragment that shows one dynamic's detail above its comment list. initArgs
 * takes the Dynamics from the arguments. initView inflates a header into the comment adapter,
 * binds the text, like, comment and share controls, loads comments and registers with EventBus,
 * and onDestroyView unregisters. Scroll distance is summed in mScrollOffset, which fades the host
 * toolbar and slides the comment input into view. Likes are broadcast as TagIdFlag events, and
 * every registered instance, this one included, applies them in updateLikeState.
 */
package net.galsabex.pet.ui.dynamics.info

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.flexbox.FlexboxLayout

import io.reactivex.functions.Consumer

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import net.galsabex.pet.R
import net.galsabex.pet.base.BaseCommentListFragment
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.ViewIds
import net.galsabex.pet.event.DynamicIdHolder
import net.galsabex.pet.event.TagIdFlag
import net.galsabex.pet.event.UserCount
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.ui.dialog.LikeAnimDialogFragment
import net.galsabex.pet.ui.dialog.ShareDynamicDialogFragment
import net.galsabex.pet.ui.dynamics.DynamicsViewHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.weight.ShowAllTextView

abstract class BaseDynamicInfoFragment : BaseCommentListFragment() {

    /**
     * Built from the base class name, so every subclass instance posts and matches the same tag.
     */
    private val mTag = BaseDynamicInfoFragment::class.java.name
    private var mActivity: FragmentActivity? = null
    protected lateinit var headView: View
    /**
     * Running sum of dy since prepareScroll reset it to 0; a negative dy lowers it.
     */
    private var mScrollOffset = 0
    private var mShowComment = false
    private var mKeyboardVisible: Boolean = false
    private var mLastClickTime: Long = 0L
    private val mShareDialog by lazy { ShareDynamicDialogFragment(this) }
    private val mLikeAnimDialog = LikeAnimDialogFragment()
    /**
     * Evaluated once, on the first getHeaderHeight call, and the result depends on whether
     * mActivity has been set by initView at that time.
     */
    private val mToolbarHeight by lazy { headerHeight2 }

    // Toolbar height as reported by the hosting DynamicInfoActivity
    private val headerHeight2: Int
        get() = when (mActivity) {
            is DynamicInfoActivity -> {
                (mActivity as DynamicInfoActivity).getLineY().toInt()
            }
            else -> 0
        }

    /**
     * A missing or wrong-typed "dynamics" argument falls back to an empty Dynamics, so later code
     * never sees null; show_comment marks a pending scroll for the base class.
     */
    override fun initArgs() {
        super.initArgs()
        val dynamic = arguments?.getSerializable("dynamics")
        mShowComment = arguments?.getBoolean("show_comment", false) ?: false
        if (mShowComment) scrollPending = 1
        dynamics = if (dynamic is Dynamics) {
            dynamic
        } else {
            Dynamics()
        }
    }

    override fun prepareScroll() {
        mScrollOffset = 0
    }

    override fun getScrollOffset(): Int = mScrollOffset

    /**
     * These overrides supply the base class with the header height, the running scroll offset and
     * the list height.
     */
    override fun getHeaderHeight(): Int = mToolbarHeight

    override fun getListHeight(): Int = getContentHeight()

    protected fun getHostActivity(): FragmentActivity? = mActivity

    protected abstract fun getHeaderLayoutId(): Int

    protected abstract fun getContentHeight(): Int

    /**
     * The text view is hidden when the text is empty, and the comment count is always hidden; only
     * is_love == 1 picks the red icon.
     */
    protected open fun bindHeadContent() {
        headView.findViewById<ShowAllTextView>(ViewIds.tv_content).visibility =
            if (dynamics.text.isEmpty()) {
                View.GONE
            } else {
                headView.findViewById<ShowAllTextView>(ViewIds.tv_content).text =
                    PetUtils.getInstance().buildEmotionText(dynamics.text)
                View.VISIBLE
            }
        headView.findViewById<TextView>(ViewIds.tv_comment_count).visibility = View.GONE
        headView.findViewById<ImageView>(ViewIds.iv_like).setOnClickListener { handleLikeClick() }
        headView.findViewById<ImageView>(ViewIds.iv_comment).setOnClickListener { scrollToComment() }
        headView.findViewById<ImageView>(ViewIds.iv_forward).setOnClickListener { showShareDialog() }
        if (dynamics.`is_love` == 1) {
            headView.findViewById<ImageView>(ViewIds.iv_like)
                .setImageResource(R.drawable.ic_like_sel_red_22_dp)
        } else {
            headView.findViewById<ImageView>(ViewIds.iv_like)
                .setImageResource(R.drawable.ic_like_nor_black_22_dp)
        }
        DynamicsViewHelper.bindLikeCount(
            dynamics,
            headView.findViewById<TextView>(ViewIds.tv_like_count)
        )
        // Topic tags are bound only while the fragment has a context.
        context?.let { context ->
            CommonUtils.showTopicTags(
                context,
                dynamics.topic,
                headView.findViewById<FlexboxLayout>(ViewIds.fl_topic)
            )
        }
    }

    private fun bindScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mScrollOffset += dy
                // Example: content height 800 and toolbar 200 give 300/600 = 0.5 at offset 300;
                // from offset 600 on, the alpha is clamped to 1.
                var alpha = mScrollOffset.toFloat() / (getContentHeight() - headerHeight2)
                if (alpha >= 1) alpha = 1f
                if (getHostActivity() is DynamicInfoActivity) {
                    (getHostActivity() as DynamicInfoActivity).setToolbarAlpha(alpha)
                }
                // While the keyboard is flagged visible, the input's margins are left untouched.
                if (!isKeyboardVisible()) {
                    val layout =
                        requireView().findViewById<ConstraintLayout>(ViewIds.et_comment_layout)
                    val params = layout.layoutParams as RelativeLayout.LayoutParams
                    // Example: input height 120 and offset 40 give -80, so the input is partly
                    // pushed below the bottom; from offset 120 on, it is clamped to 0 and fully
                    // shown.
                    var bottomMargin = mScrollOffset - params.height
                    if (bottomMargin > 0) bottomMargin = 0
                    params.setMargins(ConvertUtils.dp2px(15f), 0, ConvertUtils.dp2px(15f), bottomMargin)
                    requireView().findViewById<ConstraintLayout>(ViewIds.et_comment_layout).layoutParams =
                        params
                }
            }
        })
    }

    protected fun isKeyboardVisible(): Boolean = mKeyboardVisible

    /**
     * Only the second of two calls less than 300 ms apart likes; taps at 1000 and 1200 like, while
     * 1000 and 1400 only record the time. The time is stored either way, so a third quick tap
     * likes again.
     */
    protected fun handleDoubleClick() {
        val time = System.currentTimeMillis()
        if (time - mLastClickTime > 300) {
            mLastClickTime = time
            return
        }
        mLastClickTime = time
        requestLike(true)
    }

    /**
     * Pairs with the register at the end of initView.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun handleLikeClick() = requestLike(false)

    @Subscribe
    fun onMessageEvent(tagIdFlag: TagIdFlag) {
        // Events for other dynamics are ignored; the animation runs only when the event came from
        // a fragment of this class.
        if (dynamics.id == tagIdFlag.id) {
            updateLikeState(tagIdFlag.tag == mTag, tagIdFlag.isChecked)
        }
    }

    protected fun setKeyboardVisible(value: Boolean) {
        mKeyboardVisible = value
    }

    protected fun requestLike(triggerByDoubleClick: Boolean) {
        // Gate for both paths; goToLogin comes from the base class.
        if (!CommonUtils.isLoggedIn() || !CommonUtils.canShowDynamics(dynamics)) {
            goToLogin()
            return
        }
        AnalyticsUtil.trackDynamicsLike()
        // A double tap on an already liked dynamic only plays the animation and never unlikes.
        if (triggerByDoubleClick && dynamics.`is_love` == 1) {
            showLikeAnim()
            return
        }
        postLike(dynamics.id, dynamics.user_info.user_id)
        // The new state is the inverse of the current is_love. Because this instance is
        // registered, it updates itself through onMessageEvent without waiting for the request.
        EventBus.getDefault().post(
            TagIdFlag(
                mTag,
                dynamics.id,
                dynamics.`is_love` == 0
            )
        )
    }

    private fun showLikeAnim() {
        headView.findViewById<LottieAnimationView>(ViewIds.v_anim_like).visibility = View.VISIBLE
        PetUtils.getInstance().restartLottie(headView.findViewById<LottieAnimationView>(ViewIds.v_anim_like))
        // The dialog is shown only when a fragment manager is available.
        fragmentManager?.let { mLikeAnimDialog.show(it, "like_anim") }
    }

    @SuppressLint("CheckResult")
    private fun postLike(target: String, targetUserId: String) {
        // The token is added only when stored and non-empty; the same request is sent for like and
        // unlike.
        val token: String = SPUtils.getInstance().getString("auth_token", "")
        val params = HashMap<String, Any>()
        if (token.isNotEmpty()) {
            params["auth_token"] = token
        }
        params["works_video_id"] = target
        params["target_user_id"] = targetUserId
        ApiClient.doPost("2.3.0",
            "love/add_love",
            params, this)
            .subscribe(Consumer<ResponseBody> { }, Consumer<Throwable> {
                showMessage(getString(R.string.base_error_do_something_fail))
            })
    }

    @Subscribe
    fun onMessageEvent(userCount: UserCount) {
        // Copies the count into is_shield only when the user matches this dynamic's author.
        if (dynamics.user_info.user_id == userCount.userId) {
            dynamics.user_info.`is_shield` = userCount.count
        }
    }

    private fun updateLikeState(fromInfo: Boolean, checked: Boolean) {
        // The count moves by exactly one per event; 5 likes become 6 when checked and 4 when not.
        if (checked) {
            dynamics.`is_love` = 1
            val count = 1
            dynamics.love_count = dynamics.love_count + count
        } else {
            dynamics.`is_love` = 0
            val count = 1
            dynamics.love_count = dynamics.love_count - count
        }
        DynamicsViewHelper.bindLikeCount(
            dynamics,
            headView.findViewById<TextView>(ViewIds.tv_like_count)
        )
        if (dynamics.`is_love` == 1) {
            if (fromInfo) {
                showLikeAnim()
            }
            headView.findViewById<ImageView>(ViewIds.iv_like)
                .setImageResource(R.drawable.ic_like_sel_red_22_dp)
        } else {
            // Unliking hides the Lottie view that showLikeAnim made visible.
            headView.findViewById<LottieAnimationView>(ViewIds.v_anim_like).visibility = View.GONE
            headView.findViewById<ImageView>(ViewIds.iv_like)
                .setImageResource(R.drawable.ic_like_nor_black_22_dp)
        }
    }

    private fun showShareDialog() {
        // mShareDialog is created on first share and reused afterwards.
        if (!CommonUtils.canShowDynamics(dynamics)) return
        AnalyticsUtil.trackDynamicsForward()
        mActivity?.let {
            mShareDialog.setDynamic(dynamics).show(
                it.supportFragmentManager,
                "dynamic_share"
            )
        }
    }

    private fun scrollToComment() {
        if (!CommonUtils.canShowDynamics(dynamics)) {
            return
        }

        AnalyticsUtil.trackDynamicsComment()
        // Example: content 800, header 200 and offset 100 scroll by 500, bringing the list top to
        // the toolbar's lower edge.
        recyclerView.smoothScrollBy(0, getContentHeight() - getHeaderHeight() - mScrollOffset)
    }

    @Subscribe
    fun onMessageEvent(dynamicIdHolder: DynamicIdHolder) {
        // The host activity closes when the event's id matches the shown dynamic.
        if (dynamics.id == dynamicIdHolder.dynamicId) mActivity?.finish()
    }

    override fun initView(view: View) {
        super.initView(view)
        // Set first, because header inflation and headerHeight2 read it.
        mActivity = activity
        headView =
            LayoutInflater.from(mActivity).inflate(
                getHeaderLayoutId(),
                commentAdapter.headerLayout
            )
        commentAdapter.addHeaderView(headView)
        // The listener and bindings need headView, so they follow its inflation.
        bindScrollListener()
        bindHeadContent()
        loadComments()
        // Registered last, after headView exists, because the handlers above read it.
        EventBus.getDefault().register(this)
    }
}
