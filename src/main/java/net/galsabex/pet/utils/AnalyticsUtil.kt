/*
 * Sends analytics events through MobclickAgent, picking the event id from a remembered current
 * page. Screens record themselves with setCurrentPageName, passing their fully qualified class
 * name, or for UserListFragment the class name with 0, 1 or 2 appended. Later track calls compare
 * that stored name against a fixed table of screens and fire the matching id, or nothing when no
 * branch matches. Page-view timing is separate: trackPageStart and trackPageEnd take the page name
 * as an argument and map it through resolvePageTag instead of reading the stored name. All state
 * is one process-wide field, so the last caller of setCurrentPageName decides how later events are
 * attributed.
 */
package net.galsabex.pet.utils

import com.blankj.utilcode.util.LogUtils
import com.umeng.analytics.MobclickAgent

import net.galsabex.pet.App
import net.galsabex.pet.ui.dynamics.FollowDynamicsFragment
import net.galsabex.pet.ui.dynamics.HomeDynamicsFragment
import net.galsabex.pet.ui.dynamics.LikeDynamicsFragment
import net.galsabex.pet.ui.dynamics.MyDynamicsFragment
import net.galsabex.pet.ui.dynamics.PersonalDynamicsActivity
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity
import net.galsabex.pet.ui.dynamics.RecommendActivity
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity
import net.galsabex.pet.ui.dynamics.info.VideoFullPlayActivity
import net.galsabex.pet.ui.home.user.pet.AddPetActivity
import net.galsabex.pet.ui.msg.MsgFragment
import net.galsabex.pet.ui.music.MusicStoreActivity
import net.galsabex.pet.ui.music.MusicWorksActivity
import net.galsabex.pet.ui.my.MyFragment
import net.galsabex.pet.ui.my.UserInfoFragment
import net.galsabex.pet.ui.my.UserListFragment
import net.galsabex.pet.ui.search.SearchFragment
import net.galsabex.pet.ui.search.result.content.HomeContentFragment
import net.galsabex.pet.ui.search.result.topic.TopicFragment
import net.galsabex.pet.ui.search.result.user.UserFragment
import net.galsabex.pet.ui.topic.TopicWorksActivity
import net.galsabex.pet.ui.user.userinfo.PersonInfoActivity
import net.galsabex.pet.ui.user.userinfo.UpdateCyCodeActivity

object AnalyticsUtil {

    /**
     * Starts empty, which equals no class name in any when below, so the context-dependent
     * trackers fire nothing until a screen has set it.
     */
    private var currentPageName: String = ""

    /**
     * Any string is stored without checks; events fired after this call are attributed to this
     * page until another page overwrites it.
     */
    fun setCurrentPageName(pageName: String) {
        currentPageName = pageName
    }

    /**
     * Every custom event id in this object goes through here, using the application context from
     * App so callers need no Context of their own; the page-view calls use onPageStart and
     * onPageEnd instead.
     */
    fun trackEvent(eventId: String) {
        MobclickAgent.onEvent(App.getAppContext(), eventId)
    }

    /**
     * Only the three listed screens produce an event, and a follow from any other page is not
     * recorded. For example, with currentPageName set to MyFragment's class name this sends
     * "my_gz".
     */
    fun trackFollowClick() {
        when (currentPageName) {
            RecommendActivity::class.java.name -> trackEvent("tj_gz")
            MyFragment::class.java.name -> trackEvent("my_gz")
            UserInfoFragment::class.java.name -> trackEvent("grzy_gz")
        }
    }

    /**
     * Unlike the page-dependent trackers, this and the other single-line trackers fire whatever
     * currentPageName holds.
     */
    fun trackFollowersClick() {
        trackEvent("grzy_gzs")
    }

    fun trackUnfollowClick() {
        trackEvent("grzy_qxgz")
    }

    fun trackUserListClick() {
        // UserListFragment is told apart by a digit suffix on its class name, so the caller must
        // set the page name as the class name plus 0, 1 or 2. For example "…UserListFragment1"
        // sends "gz_yh", while the bare class name or any other suffix matches nothing.
        when (currentPageName) {
            "${UserListFragment::class.java.name}0" -> trackEvent("hy_yh")
            "${UserListFragment::class.java.name}1" -> trackEvent("gz_yh")
            "${UserListFragment::class.java.name}2" -> trackEvent("fs_yh")
        }
    }

    fun trackPublish() {
        trackEvent("fb")
    }

    fun trackPersonalDynamicsOpen() {
        trackEvent("grzy_dtck")
    }

    fun trackDynamicsProfileEdit() {
        trackEvent("grzy_sx")
    }

    fun trackPersonalSignature() {
        // The same set of feed screens recurs in the like, forward, comment, praise and topic
        // trackers, each with its own per-screen id. MyFragment and UserInfoFragment are handled
        // here, but trackDynamicsForward and trackDynamicsTopicClick do not list them.
        when (currentPageName) {
            HomeDynamicsFragment::class.java.name -> trackEvent("cyq_cwnc")
            FollowDynamicsFragment::class.java.name -> trackEvent("cyq_gz_cwnc")
            LikeDynamicsFragment::class.java.name -> trackEvent("cyq_xh_cwnc")
            MyDynamicsFragment::class.java.name -> trackEvent("cyq_wd_cwnc")
            PersonalDynamicsActivity::class.java.name -> trackEvent("yhdt_cwnc")
            PetDynamicsActivity::class.java.name -> trackEvent("cwdt_cwnc")
            MusicWorksActivity::class.java.name -> trackEvent("yydt_cwnc")
            TopicWorksActivity::class.java.name -> trackEvent("htdt_cwnc")
            RecommendActivity::class.java.name -> trackEvent("tj_cwnc")
            DynamicInfoActivity::class.java.name -> trackEvent("dtxq_cwnc")
            MyFragment::class.java.name -> trackEvent("my_wdcw")
            UserInfoFragment::class.java.name -> trackEvent("grzy_cw")
        }
    }

    fun trackFollowAction() {
        when (currentPageName) {
            MsgFragment::class.java.name -> trackEvent("xx_fs")
            MyFragment::class.java.name -> trackEvent("my_fs")
            UserInfoFragment::class.java.name -> trackEvent("grzy_fs")
        }
    }

    fun trackDynamicInfoCommentPublish() {
        // Fires only when the detail screen is current; comments published from other pages are
        // not counted by this method.
        if (currentPageName == DynamicInfoActivity::class.java.name) {
            trackEvent("dtxq_fbpl")
        }
    }

    /**
     * The publish-flow trackers from here on are unconditional; the caller decides when each step
     * is reached.
     */
    fun trackPublishPicture() {
        trackEvent("fb_tp")
    }

    fun trackPublishVideo() {
        trackEvent("fb_sp")
    }

    fun trackPublishMusic() {
        trackEvent("fb_jyy")
    }

    fun trackPublishVoice() {
        trackEvent("fb_xyy")
    }

    fun trackPublishComplete() {
        trackEvent("fb_wc")
    }

    fun trackPublishBind() {
        trackEvent("fb_bd")
    }

    fun trackPublishExchange() {
        trackEvent("fb_dh")
    }

    fun trackPublishRecommend() {
        trackEvent("fb_tjht")
    }

    fun trackDynamicsLike() {
        // MsgFragment is included here, but the list has no UserInfoFragment branch, so a like
        // there sends nothing.
        when (currentPageName) {
            HomeDynamicsFragment::class.java.name -> trackEvent("cyq_xh")
            FollowDynamicsFragment::class.java.name -> trackEvent("cyq_gz_xh")
            LikeDynamicsFragment::class.java.name -> trackEvent("cyq_xh_xh")
            MyDynamicsFragment::class.java.name -> trackEvent("cyq_wd_xh")
            PersonalDynamicsActivity::class.java.name -> trackEvent("yhdt_xh")
            PetDynamicsActivity::class.java.name -> trackEvent("cwdt_xh")
            MusicWorksActivity::class.java.name -> trackEvent("yydt_xh")
            TopicWorksActivity::class.java.name -> trackEvent("htdt_xh")
            RecommendActivity::class.java.name -> trackEvent("tj_xh")
            DynamicInfoActivity::class.java.name -> trackEvent("dtxq_xh")
            MsgFragment::class.java.name -> trackEvent("xx_dz")
        }
    }

    fun trackDynamicsForward() {
        when (currentPageName) {
            HomeDynamicsFragment::class.java.name -> trackEvent("cyq_zf")
            FollowDynamicsFragment::class.java.name -> trackEvent("cyq_gz_zf")
            LikeDynamicsFragment::class.java.name -> trackEvent("cyq_xh_zf")
            MyDynamicsFragment::class.java.name -> trackEvent("cyq_wd_zf")
            PersonalDynamicsActivity::class.java.name -> trackEvent("yhdt_zf")
            PetDynamicsActivity::class.java.name -> trackEvent("cwdt_zf")
            MusicWorksActivity::class.java.name -> trackEvent("yydt_zf")
            TopicWorksActivity::class.java.name -> trackEvent("htdt_zf")
            RecommendActivity::class.java.name -> trackEvent("tj_zf")
            DynamicInfoActivity::class.java.name -> trackEvent("dtxq_zf")
        }
    }

    fun trackDynamicsComment() {
        when (currentPageName) {
            HomeDynamicsFragment::class.java.name -> trackEvent("cyq_pl")
            FollowDynamicsFragment::class.java.name -> trackEvent("cyq_gz_pl")
            LikeDynamicsFragment::class.java.name -> trackEvent("cyq_xh_pl")
            MyDynamicsFragment::class.java.name -> trackEvent("cyq_wd_pl")
            PersonalDynamicsActivity::class.java.name -> trackEvent("yhdt_pl")
            PetDynamicsActivity::class.java.name -> trackEvent("cwdt_pl")
            MusicWorksActivity::class.java.name -> trackEvent("yydt_pl")
            TopicWorksActivity::class.java.name -> trackEvent("htdt_pl")
            RecommendActivity::class.java.name -> trackEvent("tj_pl")
            DynamicInfoActivity::class.java.name -> trackEvent("dtxq_pl")
            MsgFragment::class.java.name -> trackEvent("xx_pl")
        }
    }

    /**
     * Unlike the like and comment trackers, this list includes MyFragment and leaves out
     * MsgFragment.
     */
    fun trackDynamicsPraise() {
        when (currentPageName) {
            HomeDynamicsFragment::class.java.name -> trackEvent("cyq_hp")
            FollowDynamicsFragment::class.java.name -> trackEvent("cyq_gz_hp")
            LikeDynamicsFragment::class.java.name -> trackEvent("cyq_xh_hp")
            MyDynamicsFragment::class.java.name -> trackEvent("cyq_wd_hp")
            PersonalDynamicsActivity::class.java.name -> trackEvent("yhdt_hp")
            PetDynamicsActivity::class.java.name -> trackEvent("cwdt_hp")
            MusicWorksActivity::class.java.name -> trackEvent("yydt_hp")
            TopicWorksActivity::class.java.name -> trackEvent("htdt_hp")
            RecommendActivity::class.java.name -> trackEvent("tj_hp")
            DynamicInfoActivity::class.java.name -> trackEvent("dtxq_hp")
            MyFragment::class.java.name -> trackEvent("my_hp")
        }
    }

    fun trackDynamicsTopicClick() {
        when (currentPageName) {
            HomeDynamicsFragment::class.java.name -> trackEvent("cyq_ht")
            FollowDynamicsFragment::class.java.name -> trackEvent("cyq_gz_ht")
            LikeDynamicsFragment::class.java.name -> trackEvent("cyq_xh_ht")
            MyDynamicsFragment::class.java.name -> trackEvent("cyq_wd_ht")
            PersonalDynamicsActivity::class.java.name -> trackEvent("yhdt_ht")
            PetDynamicsActivity::class.java.name -> trackEvent("cwdt_ht")
            MusicWorksActivity::class.java.name -> trackEvent("yydt_ht")
            TopicWorksActivity::class.java.name -> trackEvent("htdt_ht")
            RecommendActivity::class.java.name -> trackEvent("tj_ht")
            DynamicInfoActivity::class.java.name -> trackEvent("dtxq_ht")
        }
    }

    fun trackSearch() {
        // Only the two listed screens count as search sources; a search started from any other
        // page is not recorded.
        when (currentPageName) {
            RecommendActivity::class.java.name -> trackEvent("sy_ss")
            SearchFragment::class.java.name -> trackEvent("ss_ss")
        }
    }

    // ---- 我的 ----

    fun trackMyCheckIn() {
        // The trackers in this section ignore currentPageName and always send their fixed id.
        trackEvent("my_qd")
    }

    fun trackMyMembership() {
        trackEvent("my_hy")
    }

    fun trackMyInvite() {
        trackEvent("my_yq")
    }

    fun trackMySettings() {
        trackEvent("my_sz")
    }

    // ---- 消息 ----

    fun trackMessageSystem() {
        // The only tracker in this section that checks the page; it sends nothing unless
        // MsgFragment is current.
        if (currentPageName == MsgFragment::class.java.name) {
            trackEvent("xx_xtxx")
        }
    }

    // ===== PV 类埋点 =====
    // Maps a page class name to its PV event id; empty when the page is not tracked.
    private fun resolvePageTag(pageName: String): String {
        // VideoFullPlayActivity shares TopicWorksActivity's tag, and MusicStoreActivity shares
        // AddPetActivity's, so those pairs are recorded under one tag. UserListFragment entries
        // need the same digit suffix as in trackUserListClick. The empty result is the value
        // trackPageStart and trackPageEnd test to decide whether to report.
        return when (pageName) {
            HomeDynamicsFragment::class.java.name -> "cyq_pv"
            FollowDynamicsFragment::class.java.name -> "cyq_gz_pv"
            LikeDynamicsFragment::class.java.name -> "cyq_xh_pv"
            MyDynamicsFragment::class.java.name -> "cyq_wd_pv"
            PersonalDynamicsActivity::class.java.name -> "yhdt_pv"
            PetDynamicsActivity::class.java.name -> "cwdt_pv"
            MusicWorksActivity::class.java.name -> "yydt_pv"
            TopicWorksActivity::class.java.name,
            VideoFullPlayActivity::class.java.name -> "htdt_pv"

            RecommendActivity::class.java.name -> "tj_pv"
            DynamicInfoActivity::class.java.name -> "dtxq_pv"
            MsgFragment::class.java.name -> "xx_pv"
            SearchFragment::class.java.name -> "ss_pv"
            HomeContentFragment::class.java.name -> "ss_nr_pv"
            UserFragment::class.java.name -> "ss_yh_pv"
            TopicFragment::class.java.name -> "ss_ht_pv"
            MyFragment::class.java.name -> "my_pv"
            UserInfoFragment::class.java.name -> "grzy_pv"
            "${UserListFragment::class.java.name}0" -> "hyyh_pv"
            "${UserListFragment::class.java.name}1" -> "gzyh_pv"
            "${UserListFragment::class.java.name}2" -> "fs_pv"

            MusicStoreActivity::class.java.name,
            AddPetActivity::class.java.name -> "qk_pv"

            PersonInfoActivity::class.java.name -> "grxx_pv"
            UpdateCyCodeActivity::class.java.name -> "cyh_pv"

            else -> ""
        }
    }

    /**
     * Should be paired with trackPageEnd using the same pageName so MobclickAgent can close the
     * page it opened; names without a tag are only logged as errors and never sent.
     */
    fun trackPageStart(pageName: String) {
        val tag = resolvePageTag(pageName)
        if (tag.isNotEmpty()) {
            MobclickAgent.onPageStart(tag)
        } else {
            LogUtils.e("pageName is null or empty. $pageName")
        }
    }

    /**
     * Resolves the tag again rather than remembering it; because the mapping is fixed, the same
     * pageName gives the same tag as at start.
     */
    fun trackPageEnd(pageName: String) {
        val tag = resolvePageTag(pageName)
        if (tag.isNotEmpty()) {
            MobclickAgent.onPageEnd(tag)
        } else {
            LogUtils.e("pageName is null or empty. $pageName")
        }
    }

    /**
     * With automatic activity duration tracking off, page durations come only from the manual
     * trackPageStart and trackPageEnd calls.
     */
    fun disableDurationTracking() {
        MobclickAgent.openActivityDurationTrack(false)
    }

}
