/*
 * Maps page and click events of the video feed and post screens onto AnalyticsUtil calls, and
 * several names share one event. onPageResume and onPagePause pass the page name to the start and
 * end calls, while onPageCreate and onPageVisible only set the current name.
 */
package net.galsabex.pet.utils

/**
 * Page and click tracking for the video feed and post screens; the events are AnalyticsUtil's.
 */
class LoadingUtils {

    companion object {
        /**
         * Both fields hold the companion object, for Java callers of either spelling.
         */
        @JvmField
        val INSTANCE = this

        @JvmField
        val instance = this

        fun onPageCreate(pageName: String) = AnalyticsUtil.setCurrentPageName(pageName)

        fun onPageVisible(pageName: String) = AnalyticsUtil.setCurrentPageName(pageName)

        fun onPageResume(pageName: String) = AnalyticsUtil.trackPageStart(pageName)

        fun onPagePause(pageName: String) = AnalyticsUtil.trackPageEnd(pageName)

        /** The author's page is opened from a post. */
        fun onPageLeave() = AnalyticsUtil.trackDynamicsPraise()

        /**
         * Same event as onPageLeave and onAvatarClick.
         */
        fun onPageJump() = AnalyticsUtil.trackDynamicsPraise()

        fun onAvatarClick() = AnalyticsUtil.trackDynamicsPraise()

        fun onLoveClick() = AnalyticsUtil.trackDynamicsLike()

        fun onFollowClick() = AnalyticsUtil.trackFollowClick()

        fun onCommentClick() = AnalyticsUtil.trackDynamicsComment()

        fun onShareClick() = AnalyticsUtil.trackDynamicsForward()

        fun onSearchClick() = AnalyticsUtil.trackSearch()

        fun onTopicOpen() = AnalyticsUtil.trackDynamicsTopicClick()

        fun onPetOpen() = AnalyticsUtil.trackDynamicsProfileEdit()

        /** A comment was published. */
        fun hide() = AnalyticsUtil.trackDynamicInfoCommentPublish()
    }
}
