/*
 * Decides at launch whether to route a deep link directly, show an ad splash, or move on to the
 * main screen. onCreate either finishes early or sets the layout, then starts the countdown,
 * behind the privacy dialog on first run. Timer expiry, the skip text and the return from the ad's
 * web page all send message 291 to SplashHandler. SplashHandler opens MainActivityKt, acts on the
 * stored dataUri path and finishes this activity.
 */
package net.galsabex.pet.ui.welcome

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.plugin.view.StatusBarView
import helper.page.config.api.core.PageConfigs
import java.lang.ref.WeakReference
import net.galsabex.pet.App
import net.galsabex.pet.MainActivityKt
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.ui.dialog.PrivacyDialog
import net.galsabex.pet.ui.topic.TopicWorksActivity
import net.galsabex.pet.ui.web.WebActivity

/**
 * 启动页
 */
class SplashActivity : BasicActivity() {
    private var countDownTimer: SplashCountDown? = null
    private var dataUri: Uri? = null //深度链接数据
    /**
     * In milliseconds. It starts at 8000 and onCreate lowers it to 1000 when no ad is shown.
     * SplashCountDown.onTick also reads it to decide when to reveal the skip text.
     */
    private var adTimeout = 8 * 1000 //广告倒计时
    private val handler = SplashHandler(this)
    
    /**
     * 是否启用广告，默认启用
     */
    private val isOpenAd by lazy {
        SPUtils.getInstance().getBoolean("splash_open", true)
    }
    
    /**
     * 广告图片地址
     */
    private val adImg by lazy {
        SPUtils.getInstance().getString("splash_img", "")
    }
    
    /**
     * 隐私协议弹窗，第一次启动才显示
     */
    private val privacyDialog by lazy {
        buildPrivacyDialog()
    }
    
    /**
     * 刘海屏适配
     */
    override fun initWindow() {
        adjustForDisplayCutout()
    }
    
    /**
     * 广告展示逻辑，动画,跳转视图
     */
    private fun initAdView() {
        val url = SPUtils.getInstance()
            .getString("splash_url", "")
        
        val imgLoader = ImageLoaderFactory.create(this)
        val adview = findViewById<AppCompatImageView>(ViewIds.iv_sd)
        // onCreate only calls this method after checking that adImg is non-empty.
        imgLoader.loadWithoutMemoryCache(adImg, adview)
        val anim = AnimationUtils.loadAnimation(this, R.anim.alpha_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                val pageConfig = PageConfigs.with(this@SplashActivity)
                pageConfig.setEnabled(false)
                pageConfig.build().commit()
            }
            
            override fun onAnimationRepeat(animation: Animation?) {
                
            }
            
            override fun onAnimationEnd(animation: Animation?) {
                val ivWelcome = findViewById<ImageView>(ViewIds.iv_welcome)
                // Setting alpha to 0 keeps the welcome image hidden after the fade, whether or not
                // the animation keeps its end state.
                ivWelcome.alpha = 0f
            }
        })
        
        val ivWelcome = findViewById<AppCompatImageView>(ViewIds.iv_welcome)
        ivWelcome.startAnimation(anim)
        
        
        val ivSd = findViewById<AppCompatImageView>(ViewIds.iv_sd)
        ivSd.setOnClickListener {
            // An empty url makes the ad tap do nothing. Otherwise the timer is cancelled so it
            // cannot also send 291 while the web page is open; the move on then comes from
            // onActivityResult.
            if (url.isNotEmpty()) {
                countDownTimer?.cancel()
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("key_url", url)
                startActivityForResult(intent, 100)
            }
        }
        
        findViewById<TextView>(ViewIds.tv_goto).setOnClickListener {
            // Cancelling first stops onFinish from sending a second 291.
            countDownTimer?.cancel()
            handler.sendEmptyMessage(291)
        }
    }
    
    /**
     * 刘海屏适配
     */
    private fun adjustForDisplayCutout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = window
            val layoutParams = window.attributes
            // On API 28 and above, content may extend into the cutout on the short edges.
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            
            // 获取并应用安全区域
            window.decorView.post {
                val decorView = window.decorView
                val rootWindowInsets = decorView.getRootWindowInsets()
                val displayCutout = rootWindowInsets.getDisplayCutout()
                displayCutout?.let {
                    val safeInsetTop = it.safeInsetTop
                    StatusBarView.setStatusBarHeight(safeInsetTop)
                    
                }
            }
        }
    }
    
    /**
     * 初始化隐私弹窗
     */
    private fun buildPrivacyDialog(): PrivacyDialog {
        return PrivacyDialog()
            .setConfirmListener(object : PrivacyDialog.OnConfirmListener {
                override fun onConfirm() {
                    // On first run, confirming the dialog is the only path that starts the
                    // countdown.
                    startCountDown()
                }
            })
    }
    
    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        // This flag is set on both launch paths, just before the timer is created.
        AppState.offerReleaseResume = true
        // Ticks come every 1000 ms, over 8000 ms with an ad or 1000 ms without one.
        countDownTimer = SplashCountDown(
            adTimeout.toLong(),
            1000L
        )
        countDownTimer?.start()
    }
    
    /**
     * 开启图标
     */
    private fun enableLauncherIcon() {
        val componentName = ComponentName(baseContext, "net.galsabex.pet.icon_tag")
        val launcherState = packageManager.getComponentEnabledSetting(componentName)
        // A DEFAULT state also triggers the write. DONT_KILL_APP keeps the running process alive
        // while the component is enabled.
        if (launcherState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
            )
        }
    }
    
    private fun openMusic() {
    
    }
    
    private fun openCircle() {
    
    }
    
    /**
     * 跳转到话题作品页
     */
    private fun openTopic(topicId: String) {
        val intent = Intent(this, TopicWorksActivity::class.java)
        intent.putExtra("topic_id", topicId)
        intent.putExtra("title", "")
        startActivity(intent)
    }
    
    /**
     * 启动Activity的异步结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result, whatever the request code, moves on to the main screen.
        handler.sendEmptyMessage(291)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        dataUri = intent.data
        // When other activities already exist, the link is routed at once and the splash UI is
        // never shown. Example: path /topic with id=5 opens TopicWorksActivity with topic_id "5",
        // and a missing id becomes "".
        if (App.getActivityCount() > 1 && dataUri != null) {
            //处理深度链接跳转
            val id = dataUri?.getQueryParameter("id")?:""
            val superPath = dataUri?.path
            when (superPath) {
                "/circle" -> openCircle()
                "/topic" -> openTopic(id)
                "/music" -> openMusic()
            }
            finish()
            return
        }
        // If the activity was started into an existing task, it closes instead of showing a second
        // splash.
        if (!this.isTaskRoot) {
            finish()
            return
        }
        setContentView(R.layout.welcome_activity)
        enableLauncherIcon()
        
        if (isOpenAd && adImg.isNotEmpty()) {
            initAdView()
        } else {
            // With no ad, the countdown is cut to 1 second.
            adTimeout = 1000
        }
        //第一次启动才提示隐私协议
        val buried = SPUtils.getInstance()
            .getBoolean("is_first_run", true)
        // This is true when the key is absent. Nothing in this class writes is_first_run.
        if (buried) {
            privacyDialog.show(supportFragmentManager, "privacy_dialog")
        } else {
            startCountDown()
        }
    }
    
    
    /**
     * 屏蔽返回键
     */
    override fun onBackPressed() {}
    
    /**
     * 广告显示倒计时
     */
    inner class SplashCountDown(
        millisInFuture: Long, countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        
        override fun onTick(millisUntilFinished: Long) {
            // The skip text stays hidden for the first 2 seconds. Example: with adTimeout 8000, a
            // tick at 5999 gives 2001 > 2000 and shows 5999/1000 = 5. With adTimeout 1000 the
            // difference never exceeds 1000, so the text is never shown.
            if (adTimeout - millisUntilFinished > 2000) {
                val tvGoto = findViewById<TextView>(ViewIds.tv_goto)
                tvGoto.text = getString(
                    R.string.base_format_goto,
                    millisUntilFinished.toInt() / 1000
                )
                
                val tvGoto1 = findViewById<TextView>(ViewIds.tv_goto)
                tvGoto1.visibility = View.VISIBLE
            }
        }
        
        override fun onFinish() {
            val tvGoto = findViewById<TextView>(ViewIds.tv_goto)
            // Shows 0 just before leaving.
            tvGoto.text = getString(R.string.base_format_goto, 0)
            handler.sendEmptyMessage(291)
        }
    }
    
    /**
     * 处理深度链接中进入首页产生的业务逻辑,防止内存泄漏
     */
    class SplashHandler(activity: SplashActivity) :
        Handler() {
        /**
         * A weak reference lets a finished activity be collected while messages are still queued;
         * if it is gone, the message does nothing.
         */
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            activity?.let {
                // MainActivityKt starts first, so a topic page opened next sits above it and back
                // returns to the main screen.
                val mainIntent = Intent(it, MainActivityKt::class.java)
                it.startActivity(mainIntent)
                
                //解析深度链接数据
                val id = it.dataUri?.getQueryParameter("id") ?: ""
                
                val superPath = it.dataUri?.path
                when (superPath) {
                    "/circle" -> ToastUtils.showShort("跳宠友圈")
                    "/topic" -> it.openTopic(id)
                    "/music" -> ToastUtils.showShort("跳音乐")
                    
                }
                // The splash finishes in every case after routing.
                it.finish()
            }
        }
    }
}
