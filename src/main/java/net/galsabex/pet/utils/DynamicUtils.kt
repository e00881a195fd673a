/*
 * Gathers for the dynamics screens the login check, count, time and nickname formatting, auth-code
 * handling, topic tags and tab indicator setup. These are forwarded to CommonUtils, and follow
 * events go through AppUtils. The one method with its own logic is buildContent, which joins the
 * pet name and the emotion-rendered post text into one styled string with SpanUtils.
 */
package net.galsabex.pet.utils

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.Utils
import com.google.android.flexbox.FlexboxLayout
import com.shizhefei.view.indicator.FixedIndicatorView

import net.galsabex.pet.adapter.TabFragmentAdapter
import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.bean.Topic

/**
 * Helpers for the dynamics (posts) screens; the work is done by CommonUtils.
 */
object DynamicUtils {
    /**
     * The object itself, for Java callers that write DynamicUtils.instance instead of
     * DynamicUtils.INSTANCE.
     */
    @JvmField
    val instance = this

    fun isLogin(): Boolean = CommonUtils.isLoggedIn()

    fun isLoggedIn(): Boolean = CommonUtils.isLoggedIn()

    fun formatCount(count: Int): String = CommonUtils.formatLikeCount(count)

    fun canOperate(dynamic: Dynamics): Boolean = CommonUtils.canShowDynamics(dynamic)

    fun checkDynamics(dynamic: Dynamics): Boolean = CommonUtils.canShowDynamics(dynamic)

    fun handleAuthCode(baseView: BaseView?, code: Int): Int = CommonUtils.handleAuthExpired(baseView, code)

    fun setupTopics(context: Context, topicList: ArrayList<Topic>, flexboxLayout: FlexboxLayout) =
        CommonUtils.showTopicTags(context, topicList, flexboxLayout)

    fun updateFollowState(userId: String, isFollow: Int) = AppUtils.notifyFollowChange(userId, isFollow)

    fun bindIndicator(indicatorView: FixedIndicatorView, viewPager: ViewPager, tabAdapter: TabFragmentAdapter) =
        CommonUtils.setupTabIndicator(indicatorView, viewPager, tabAdapter)

    fun formatReplyContent(targetName: String, content: String): CharSequence =
        CommonUtils.buildCommentSpan("", targetName, content)

    fun formatNickName(name: String?): String = CommonUtils.abbreviateNickname(name)

    fun formatTime(time: Long): String = CommonUtils.formatRelativeTime(time)

    /**
     * The longest side of a single video or image in a list: the screen width.
     */
    fun getMaxWidth(): Int = CommonUtils.screenWidth

    /**
     * A post's text: the pet's name in the pet-name colour, then the text with its emotions, in
     * the given colour.
     */
    fun buildContent(dynamic: Dynamics, @ColorRes colorRes: Int): SpannableStringBuilder {
        val spanUtils = SpanUtils()
        // A post without a pet name starts directly with its text; otherwise the name comes first,
        // with no separator before the text.
        if (dynamic.pet_info.pet_name.isNotEmpty()) {
            // The colour is set right after the name's append, so SpanUtils applies it to the name
            // alone.
            spanUtils.append(dynamic.pet_info.pet_name).setForegroundColor(ContextCompat.getColor(Utils.getApp(), net.galsabex.pet.R.color.base_m_19))
        }
        // buildEmotionText's result is appended as one piece, so the colour set below covers the
        // whole post text.
        spanUtils.append(PetUtils.getInstance().buildEmotionText(dynamic.text))
            .setForegroundColor(ContextCompat.getColor(Utils.getApp(), colorRes))
        return spanUtils.create()
    }
}
