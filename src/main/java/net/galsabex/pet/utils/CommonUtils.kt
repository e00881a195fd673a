/*
 * Collects stateless helpers used across the app: reading device audio through MediaStore,
 * building styled comment text, formatting times, counts and durations, binding user and topic
 * data to views, handling expired logins, compressing bitmaps and wiring tab indicators. Session
 * state lives in SPUtils preferences. clearUserSession resets the keys that isLoggedIn and
 * shouldHideUser read, so those helpers only reflect a logout after it runs. Cross-screen
 * notifications go through EventBus events posted here rather than callbacks. The only state held
 * by the object itself is the lazily cached screen size.
 */
package net.galsabex.pet.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.shizhefei.view.indicator.FixedIndicatorView
import com.dorvovex.common.BaseApplication
import com.dorvovex.common.util.image.GlideCacheUtil
import com.dorvovex.common.image.ImageLoaderFactory
import com.shuyu.gsyvideoplayer.utils.StorageUtils

import app.im.ImManager

import java.io.ByteArrayOutputStream
import java.util.Locale

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.adapter.TabFragmentAdapter
import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.bean.Music
import net.galsabex.pet.bean.Topic
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.event.LoginExpiredEvent
import net.galsabex.pet.event.UserScore
import net.galsabex.pet.ui.topic.TopicWorksActivity
import net.galsabex.pet.weight.CircleImageView

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 通用工具类
 * 提供本地音乐加载、评论样式构建、认证状态处理等工具方法
 */
object CommonUtils {
    /**
     * Exposes the singleton as a static field so Java callers can write CommonUtils.instance.
     */
    @JvmField val instance = this

    /**
     * 加载本地音乐文件
     * @param context 上下文
     * @return 本地音乐列表，过滤掉小于800KB的文件
     */
    fun loadLocalMusic(context: Context): List<Music> {
        // Rows that are too small or that throw while being read are skipped, so the list may be
        // shorter than the cursor.
        val list = ArrayList<Music>()

        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // The sort order column is IS_MUSIC and there is no selection, so every audio row is
        // visited and the size check below does the filtering.
        val cursor = context.contentResolver.query(uri, null, null, null, MediaStore.Audio.AudioColumns.IS_MUSIC)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    val song = Music()


                    song.music_url = ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))).toString()
                    song.music_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))
                    song.music_singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                    song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))
                    song.albumId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                    /**
                     * 过滤音乐，音乐文件大小
                     */
                    if (song.size > 1000 * 800) {
                        // Splits names like "Artist-Title.mp3" into singer "Artist" and name
                        // "Title.mp3". Only the first two pieces are kept, so "A-B-C" gives singer
                        // "A" and name "B".
                        if (song.music_name.contains("-")) {
                            val str = song.music_name.split("-")
                            song.music_singer = str[0]
                            song.music_name = str[1]
                        }
                        // Only songs larger than 800,000 bytes reach the list.
                        list.add(song)
                    }

                } catch (e: IllegalArgumentException) {
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // and it is caught per row, so one bad row does not abort the scan.
                    e.printStackTrace()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

            }
            // Reached only after the loop finishes.
            cursor.close()
        }
        return list
    }

    /**
     * 构建评论样式的 Spannable
     * 格式：评论者[回复被回复者]：评论内容
     * @param name 评论者名称
     * @param targetName 被回复者名称
     * @param content 评论内容
     * @return 格式化后的 CharSequence
     */
    fun buildCommentSpan(name: String, targetName: String, content: String): CharSequence {
        val spanUtils = SpanUtils()
        spanUtils.append(name)
        spanUtils.setBold()
        spanUtils.setForegroundColor(Color.BLACK)
        // With an empty targetName, the output is just "name：content", with no reply marker.
        if (targetName.isNotEmpty()) {
            spanUtils.append(BaseApplication.instance.getString(R.string.base_comment))
            spanUtils.setForegroundColor(ContextCompat.getColor(BaseApplication.instance, (R.color.base_m_13)))
            // Long reply targets are cut by ellipsize, so the span stays short.
            spanUtils.append(abbreviateNickname(targetName))
            spanUtils.setForegroundColor(Color.BLACK)
        }
        spanUtils.append("：")
        spanUtils.setBold()

        // The content is appended after emotion conversion, with no extra colour set on it here.
        spanUtils.append(PetUtils.getInstance().buildEmotionText(content))
        return spanUtils.create()
    }

    /**
     * Uses a limit of 8. For example, "abcdefghij" becomes "abcdefg...".
     */
    fun abbreviateNickname(nickname: String?): String {
        return ellipsize(nickname, 8)
    }

    fun ellipsize(text: String?, maxLength: Int): String {
        // Null and empty input both give "". For input longer than maxLength, maxLength - 1
        // characters are kept plus "...", so the result has maxLength + 2 characters. With text
        // "hello world" and maxLength 5, the result is "hell...".
        return if (text.isNullOrEmpty()) "" else if (text.length > maxLength) "${text.substring(0, maxLength - 1)}..." else text
    }


    /**
     * 处理认证错误码（4040、4041）：清除登录信息，通知 BaseView 并通过 EventBus 通知全局
     * @return 原始错误码
     */
    fun handleAuthExpired(baseView: BaseView?, code: Int): Int {
        // Only 4040 and 4041 trigger the logout path. Any other code passes through unchanged, so
        // callers can chain this call on every response code.
        if (code == 4040 || code == 4041) {
            clearUserSession()
            // Runs after the session is cleared, so the view sees the logged-out state when it
            // reacts.
            baseView?.onLoginInvalid()
            EventBus.getDefault().post(LoginExpiredEvent())
        }
        return code
    }

    /**
     * Passes a null view, so only the session reset and the LoginExpiredEvent happen.
     */
    fun handleAuthCodeNoCallback(code: Int): Int {
        handleAuthExpired(null, code)
        return code
    }

    /**
     * The login test depends solely on the stored auth_token being non-empty. AppState.loggedIn is
     * not consulted.
     */
    fun isLoggedIn(): Boolean = SPUtils.getInstance().getString("auth_token", "").isNotEmpty()

    /**
     * 清除本地登录信息，并恢复各开关的默认值
     */
    fun clearUserSession() {
        // Logs out of the IM layer before local credentials are wiped.
        ImManager.logout()
        AppState.loggedIn = false
        SPUtils.getInstance().put("user_id", "")
        SPUtils.getInstance().put("auth_token", "")
        SPUtils.getInstance().put("rongyun_token", "")
        // Every notification switch is restored to 1 and status to 0, so the next user does not
        // inherit the previous user's settings.
        SPUtils.getInstance().put("switch_system", 1)
        SPUtils.getInstance().put("switch_comment", 1)
        SPUtils.getInstance().put("switch_collect", 1)
        SPUtils.getInstance().put("switch_like", 1)
        SPUtils.getInstance().put("switch_propel", 1)
        SPUtils.getInstance().put("switch_play", 1)
        SPUtils.getInstance().put("status", 0)
        SPUtils.getInstance().put("user_info", "")
    }

    /**
     * 动态状态 1-正常，其他状态提示原因并返回 false
     */
    fun canShowDynamics(dynamic: Dynamics): Boolean {
        // Only status 1 returns true. Statuses 2 through 6 show a toast explaining why and return
        // false. Any other status returns false silently.
        return when (dynamic.status) {
            1 -> true
            2, 6 -> {
                ToastUtils.showShort(R.string.dynamics_tip_status_in_review)
                false
            }
            3 -> {
                ToastUtils.showShort(R.string.dynamics_tip_status_not_pass)
                false
            }
            4 -> {
                ToastUtils.showShort(R.string.dynamics_tip_status_off_shelf)
                false
            }
            5 -> {
                ToastUtils.showShort(R.string.dynamics_tip_status_deleted)
                false
            }
            else -> false
        }
    }


    /**
     * 格式化时间
     * @param time 秒级别
     */
    fun formatRelativeTime(time: Long): String {
        val second = 1000L
        val minute = second * 60
        val hour = minute * 60
        val day = hour * 24
        val sixDayMill = day * 6
        val yearMill = day * 365
        // The input is in seconds and is converted to milliseconds before it is compared with the
        // current time.
        val millTime = time * second
        val diff = System.currentTimeMillis() - millTime
        var formatTime = "刚刚"

        // Future timestamps (negative diff) and anything under a minute both show "刚刚".
        if (diff < 0 || diff < minute)
            return formatTime

        // A diff of 150,000 ms divides by 60,000 to 2, giving "2分钟前". Three days gives "3天前".
        // Integer division always rounds down.
        if (diff >= minute && diff < hour) {
            // 1小时内
            formatTime = String.format(Locale.getDefault(), "%d分钟前", diff / minute)
        } else if (diff >= hour && diff < day) {
            // 1天内
            formatTime = String.format(Locale.getDefault(), "%d小时前", diff / hour)
        } else if (diff > day && diff < sixDayMill) {
            //6天内
            formatTime = String.format(Locale.getDefault(), "%d天前", diff / day)
        } else if (diff in sixDayMill..(yearMill - 1)) {
            // 1年内
            formatTime = String.format("%tF", millTime).substring(5)
        } else if (diff > yearMill) {
            //1年前
            formatTime = String.format("%tF", millTime)
        } else {
            // %tF renders yyyy-MM-dd. Within a year, substring(5) drops the year and leaves MM-dd.
            // Older times keep the full date.
            formatTime = String.format("%tF", millTime)
        }


        return formatTime
    }

    /**
     * 处理点赞数显示：0显示0，超过1万显示如1.1万，其他显示如10、100
     */
    fun formatLikeCount(count: Int): String {
        // Zero and negative counts both show "0".
        if (count <= 0) return "0"
        // Exactly 10000 is not abbreviated and shows "10000".
        if (count > 10000) {
            // Integer division truncates to thousands first. For example, 12345 becomes 12000,
            // then 12000/10000 gives 1.2, which shows as "1.2万".
            val k = (count / 1000 * 1000).toFloat()
            return (k / 10000).toString() + "万"
        }
        return count.toString()
    }

    /**
     * 关于动态列表中话题tags
     */
    fun showTopicTags(context: Context, topicList: ArrayList<Topic>, flexboxLayout: FlexboxLayout) {
        // Always uses the dark topic item layout.
        showTopicTags(context, topicList, flexboxLayout, R.layout.dynamics_item_topic_dark)
    }

    /**
     * 关于动态列表中话题tags
     */
    private fun showTopicTags(activity: Context, topicList: ArrayList<Topic>, dynamicsItemTags: FlexboxLayout, layoutId: Int) {
        // An empty list hides the container instead of leaving stale tags visible.
        if (topicList.size > 0) {
            dynamicsItemTags.visibility = View.VISIBLE
            // Clears earlier tags first, so rebinding a recycled item does not duplicate them.
            dynamicsItemTags.removeAllViews()
            for (topic in topicList) {
                // The inflated layout must have the name TextView as child 0 and the hot marker as
                // child 1, or the casts and lookups below fail.
                val viewLayout = LayoutInflater.from(activity).inflate(layoutId, null) as ConstraintLayout
                val topicNameView = viewLayout.getChildAt(0) as TextView
                val topicHotView = viewLayout.getChildAt(1)
                topicNameView.text = "#${topic.topic_name}"
                topicNameView.setOnClickListener(TopicClickListener(topic))
                topicNameView.setTextColor(ContextCompat.getColor(topicNameView.context,R.color.base_m_21))
                // The hot marker is shown only when is_activity is 1.
                topicHotView.visibility = if (topic.is_activity == 1) View.VISIBLE else View.GONE
                dynamicsItemTags.addView(viewLayout)
            }
        } else dynamicsItemTags.visibility = View.GONE

    }

    fun postUserChange( userId: String,score: Int){
        // Broadcasts the user's new score through EventBus. Any subscriber to UserScore receives
        // it.
        EventBus.getDefault().post(UserScore(userId,score))
    }

    /**
     * Holds the topic for one tag view and opens its works screen with topic_id and title extras.
     */
    private class TopicClickListener(val topic: Topic) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Records the analytics click before navigating.
            AnalyticsUtil.trackDynamicsTopicClick()
            val intent = Intent(v!!.context, TopicWorksActivity::class.java)
            intent.putExtra("topic_id", topic.topic_id)
            intent.putExtra("title", topic.topic_name)
            v.context.startActivity(intent)
        }
    }

    fun shouldHideUser(user: UserInfo): Boolean {
        // Returns true when the user is the logged-in user, is already followed, is shielded, or
        // is official. Any one of these is enough.
        return user.user_id == SPUtils.getInstance().getString("user_id") ||
                user.is_follow == 1 ||
                user.is_shield == 1 ||
                user.is_official == 1
    }

    /**
     * 绑定用户信息到 UI（头像、昵称、性别图标、认证图标、头像边框、家人标签）
     */
    fun bindUserInfo(
        userInfo: UserInfo,
        circleImageView: CircleImageView?,
        userNameText: TextView?,
        sexIv: ImageView,
        vipIv: ImageView,
        founderIv: ImageView,
        fosterIv: AppCompatImageView
    ) {
        // Uses base_g_0 as the name colour for users without authentication.
        bindUserInfoWithColor(
            userInfo, circleImageView, userNameText,
            sexIv, vipIv, founderIv, fosterIv,
            R.color.base_g_0
        )
    }

    fun bindUserInfoWithColor(
        userInfo: UserInfo,
        circleImageView: CircleImageView?,
        userNameText: TextView?,
        sexIv: ImageView,
        vipIv: ImageView,
        founderIv: ImageView,
        fosterIv: AppCompatImageView,
        @ColorRes textColorRes: Int
    ) {
        // The avatar loads only when an image view is supplied, and uses the circular loader.
        circleImageView?.also { imageview ->
            ImageLoaderFactory.create(imageview).loadCircle(userInfo.avatar, imageview)
        }
        userNameText?.text = userInfo.nick_name

        // Gender "1" shows the woman icon and "2" shows the man icon. Any other value hides the
        // icon. Every branch sets visibility, so recycled views are always reset.
        when (userInfo.gender) {
            "1" -> {
                sexIv.setImageResource(R.mipmap.ic_sex_woman_sel_2x)
                sexIv.visibility = View.VISIBLE
            }
            "2" -> {
                sexIv.setImageResource(R.mipmap.ic_sex_man_sel_2x)
                sexIv.visibility = View.VISIBLE
            }
            else -> sexIv.visibility = View.GONE
        }

        // Authentication types 1 to 3 each show their own badge and force the base_m_19 name
        // colour. textColorRes is applied only in the else branch.
        when (userInfo.authentication_type) {
            1 -> {
                vipIv.setImageResource(R.mipmap.ic_v_yellow_2x)
                vipIv.visibility = View.VISIBLE
                userNameText?.setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_m_19))
            }
            2 -> {
                vipIv.setImageResource(R.mipmap.ic_v_blue_2x)
                vipIv.visibility = View.VISIBLE
                userNameText?.setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_m_19))
            }
            3 -> {
                vipIv.setImageResource(R.mipmap.ic_v_red_2x)
                vipIv.visibility = View.VISIBLE
                userNameText?.setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_m_19))
            }
            else -> {
                vipIv.visibility = View.GONE
                userNameText?.setTextColor(ContextCompat.getColor(App.getApplication(), textColorRes))
            }
        }

        // is_vip_user 1 gives a yellow border and shows the founder icon. Value 3 gives a white
        // border. Every other value gives a red border. The founder icon is hidden in all cases
        // except 1.
        when (userInfo.is_vip_user) {
            1 -> {
                circleImageView?.setBorderColor(ContextCompat.getColor(App.getApplication(), R.color.base_yellow))
                founderIv.visibility = View.VISIBLE
            }
            3 -> {
                circleImageView?.setBorderColor(Color.WHITE)
                founderIv.visibility = View.GONE
            }
            else -> {
                circleImageView?.setBorderColor(ContextCompat.getColor(App.getApplication(), R.color.base_red))
                founderIv.visibility = View.GONE
            }
        }

        // The family tag appears only when is_family is 1.
        if (userInfo.is_family == 1) fosterIv.visibility = View.VISIBLE
        else fosterIv.visibility = View.GONE
    }

    fun requestPermissionsOrToast(fragment: Fragment, deniedPermissions: List<String>, @StringRes dateDenied: Int) {
        // Permanently denied permissions can only be granted from system settings, so a settings
        // dialog carrying the caller's rationale is shown. Otherwise a short toast is enough,
        // because the permission can be requested again.
        if (EasyPermissions.somePermissionPermanentlyDenied(fragment, deniedPermissions)) {
            val builder = AppSettingsDialog.Builder(fragment)
            builder.setTitle(R.string.base_tip_dialog_permission_required)
            builder.setRationale(dateDenied)
            builder.build().show()
        } else {
            ToastUtils.showShort(R.string.base_tip_permission_denied)
        }
    }

    /**
     * The sizeKb budget is compared against the byte count divided by 1024 with integer division,
     * so up to 1023 bytes over the budget still passes.
     */
    fun compressToByteArray(image: Bitmap, sizeKb: Int): ByteArray {
        var kb = sizeKb
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        var quality = 90//每次的压缩比例
        // Qualities tried in order are 100, then 90, 80 and so on down to 0. If even quality 0 is
        // too large, that last result is returned anyway.
        while (baos.toByteArray().size / 1024 > kb && quality >= 0) {  //循环判断压缩后图片是否大于sizeKb,大于继续压缩
            // The buffer is reset before each attempt, so each measurement covers only one
            // encoding.
            baos.reset()//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos)//这里压缩options%，把压缩后的数据存放到baos中
            quality -= 10//每次递减10%
        }
        val result = baos.toByteArray()//取出压缩后的数据
        try {
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }


    fun getCacheSize(context: Context): String {
        // Adds the Glide cache size to the size of the individual cache directory, then formats
        // the sum as a readable string.
        val len = GlideCacheUtil.getInstance().getCacheSize(context) + GlideCacheUtil.getInstance().getFolderSize(StorageUtils.getIndividualCacheDirectory(context))
        // A total of exactly -1 yields an empty string instead of a formatted size.
        return if (len == -1L) "" else GlideCacheUtil.getInstance().getFormatSize(len.toDouble())
    }


    // 屏幕宽高，首次使用时通过 lazy 获取
    val screenWidth: Int by lazy { ScreenUtils.getScreenWidth() }
    /**
     * Both values are read once on first access and cached afterwards, so later changes to screen
     * size are not reflected.
     */
    val screenHeight: Int by lazy { ScreenUtils.getScreenHeight() }

    /**
     * 格式化播放时间
     * @param milliseconds 毫秒级别
     */
    fun formatDuration(milliseconds: Int): String {
        // Minutes are not capped at 60. For example, 125,000 ms gives 125 s, which shows as
        // "2:05", and 3,725,000 ms shows as "62:05".
        val seconds = milliseconds / 1000
        return if (seconds % 60 < 10)
            "${seconds / 60}:0${seconds % 60}"
        else
            "${seconds / 60}:${seconds % 60}"
    }

    /**
     * 复制到粘贴板
     */
    fun copyToClipboard(content: String) {
        // Uses the application context, so it can be called without an activity.
        val clipboard = App.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
    }


    /**
     * Acts only on the first child of the AppBarLayout.
     */
    fun setAppBarScrollEnabled(appBarLayout: AppBarLayout, enabled: Boolean) {
        val mAppBarChildAt = appBarLayout.getChildAt(0)
        val params = mAppBarChildAt.layoutParams as AppBarLayout.LayoutParams
        if (enabled) {
            // SCROLL together with EXIT_UNTIL_COLLAPSED lets the child scroll away until it
            // reaches its collapsed height.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            // The params are reassigned so the new flags take effect.
            mAppBarChildAt.layoutParams = params
        } else {
            params.scrollFlags = 0
        }
    }


    fun setupTabIndicator(indicatorView: FixedIndicatorView, viewPager: ViewPager, tabAdapter: TabFragmentAdapter) {
        // Passes no badge numbers.
        bindTabIndicator(indicatorView, viewPager, tabAdapter, null)
    }

    private fun bindTabIndicator(fixedIndicatorView: FixedIndicatorView, viewPager: ViewPager, adapter: TabFragmentAdapter, badgeNumbers: List<Int>?) {
        val colorBlarkUnSelect = ContextCompat.getColor(App.getApplication(), R.color.base_g_b2)

        fixedIndicatorView.setSplitMethod(2)//设置分割方法，是以weight还是以wrap_content
        fixedIndicatorView.setScrollBar(com.shizhefei.view.indicator.slidebar.ColorBar(App.getApplication(), 0, 0))// setScrollBar 滚动颗粒
        val titleBadgeAdapter = TitleBadgeAdapter(adapter.titles, badgeNumbers, 21f, 15f)
        // Selected tabs are drawn in black and unselected tabs in the base_g_b2 grey.
        titleBadgeAdapter.setColor(Color.BLACK, colorBlarkUnSelect)
        // The title adapter is registered as the transition listener, so title styling follows
        // page swipes.
        fixedIndicatorView.setOnTransitionListener(titleBadgeAdapter)


        val indicatorViewPager = com.shizhefei.view.indicator.IndicatorViewPager(fixedIndicatorView, viewPager)
        indicatorViewPager.setAdapter(adapter)
        // Sets the offscreen limit to the page count, so every tab's page stays loaded once it has
        // been created.
        indicatorViewPager.setPageOffscreenLimit(adapter.getCount())
    }


}
