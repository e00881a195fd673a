/*
 * Entry points for the user screens that forward login checks, app-bar scroll switching, nickname
 * and relative-time formatting and follow-state events to CommonUtils or EventBus. Several names
 * map to one call, so callers written against any of them get the same result. Helper and
 * FollowHelper offer the same calls as instance methods, reached through the shared helper and
 * followHelper fields.
 */
package net.galsabex.pet.utils

import com.google.android.material.appbar.AppBarLayout

import net.galsabex.pet.base.BaseView
import net.galsabex.pet.event.FollowChangeEvent

import org.greenrobot.eventbus.EventBus

/**
 * Login state, app-bar scrolling, name/time formats and follow-state broadcasts for the user
 * screens; the work is done by CommonUtils.
 */
class AppUtils {

    companion object {
        @JvmField
        val INSTANCE = this

        @JvmField
        val helper = Helper()

        @JvmField
        val followHelper = FollowHelper()

        fun isLogin(): Boolean = CommonUtils.isLoggedIn()

        fun isLoggedIn(): Boolean = CommonUtils.isLoggedIn()

        fun isUserLoggedIn(): Boolean = CommonUtils.isLoggedIn()

        fun setAppBarExpanded(appBarLayout: AppBarLayout, enabled: Boolean) =
            CommonUtils.setAppBarScrollEnabled(appBarLayout, enabled)

        fun setAppBarOffset(appBarLayout: AppBarLayout, enabled: Boolean) =
            CommonUtils.setAppBarScrollEnabled(appBarLayout, enabled)

        fun ajustScrollPosition(appBarLayout: AppBarLayout, enabled: Boolean) =
            CommonUtils.setAppBarScrollEnabled(appBarLayout, enabled)

        fun formatUserName(name: String?): String = CommonUtils.abbreviateNickname(name)

        fun formatNickName(name: String?): String = CommonUtils.abbreviateNickname(name)

        /**
         * Tells every screen showing this user the new follow state (1 followed, 0 not).
         */
        fun notifyFollowChange(userId: String, isFollow: Int) {
            // Posting on the default EventBus reaches only subscribers registered for
            // FollowChangeEvent at the moment of the post; a screen that registers later does not
            // see this event.
            EventBus.getDefault().post(FollowChangeEvent(userId, isFollow))
        }

        fun saveFollowState(userId: String, isFollow: Int) = notifyFollowChange(userId, isFollow)

        fun updateFollowState(userId: String, isFollow: Int) = notifyFollowChange(userId, isFollow)
    }

    class Helper {
        fun checkCode(baseView: BaseView?, code: Int): Int = CommonUtils.handleAuthExpired(baseView, code)

        fun format(name: String?): String = CommonUtils.abbreviateNickname(name)

        fun format(time: Long): String = CommonUtils.formatRelativeTime(time)

        fun formatReply(targetName: String, content: String): CharSequence =
            CommonUtils.buildCommentSpan("", targetName, content)
    }

    class FollowHelper {
        fun follow(userId: String, isFollow: Int) = notifyFollowChange(userId, isFollow)
    }
}
