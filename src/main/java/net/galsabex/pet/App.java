/*
 * Application subclass that keeps a static handle to itself, tracks live activities in a
 * most-recent-last list and starts the app's libraries. On launch, init assigns the static
 * application and registers the activity callbacks. It then sets up the image picker, the IM
 * session and the dialog manager on the main thread, and starts a background task that waits about
 * three seconds before it initializes crash reporting, the database, analytics, push, video,
 * location and the DNS cache. Static accessors expose the context, the top activity and a toast
 * helper that chooses its display path from the overlay permission.
 */
package net.galsabex.pet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClientOption;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.lansosdk.videoeditor.LanSoEditor;
import com.qiniu.android.collect.Config;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.dorvovex.common.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.Map;

import app.im.ImManager;
import e.a.a.a.c_2;
import e.a.a.h.a.a_2;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.crash.CrashGuard;
import net.galsabex.pet.event.UnreadTotal;
import net.galsabex.pet.network.ErrorLogger;
import net.galsabex.pet.network.LocalHost;
import net.galsabex.pet.ui.msg.im.ChatActions;
import net.galsabex.pet.ui.msg.im.ChatImageLoader;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.utils.dialog.DialogManager;
import net.galsabex.pet.utils.dialog.GlobalService;

import org.greenrobot.eventbus.EventBus;

public class App extends BaseApplication {

	/**
	 * Set in init from the inherited instance; every context getter throws IllegalStateException
	 * while it is still null.
	 */
	public static Application application;


	/**
	 * Ordered so the activity most recently created, started or resumed is last; entries leave
	 * only when destroyed, so paused and stopped activities stay in the list.
	 */
	private static final LinkedList<Activity> activityStack = new LinkedList<>();

	/**
	 * Created, started and resumed all pass through trackActivity; pause, stop and save-state
	 * leave the order unchanged.
	 */
	private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			trackActivity(activity);
		}

		@Override public void onActivityStarted(Activity activity) {
			trackActivity(activity);
		}

		@Override public void onActivityResumed(Activity activity) {
			trackActivity(activity);
		}

		@Override public void onActivityPaused(Activity activity) {

		}

		@Override public void onActivityStopped(Activity activity) {

		}

		@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override public void onActivityDestroyed(Activity activity) {
			activityStack.remove(activity);
		}
	};

	/**
	 * Appends an unknown activity, or moves a known one to the end unless it is already last, so
	 * each activity appears at most once. Example: with [A, B, C], resuming B gives [A, C, B],
	 * while resuming C changes nothing.
	 */
	private static void trackActivity(Activity activity) {
		if (activityStack.contains(activity)) {
			if (!activityStack.getLast().equals(activity)) {
				activityStack.remove(activity);
				activityStack.addLast(activity);
			}
		} else {
			activityStack.addLast(activity);
		}
	}

	/**
	 * 获取activity的数量
	 */
	public static int getActivityCount() {
		// Includes paused and stopped activities, since only onActivityDestroyed removes entries.
		return activityStack.size();
	}

	/**
	 * 获取全局上下文，如果没有在 application 初始化会抛出 IllegalStateException
	 */
	public static Application getApplication() {
		if (application == null) {
			throw new IllegalStateException("请先在全局Application中调用 LibraryApp.init() 初始化！");
		}
		return application;
	}

	/**
	 * getAppContext, getContext and getInstance all return the same object through getApplication,
	 * so each throws the same exception before init runs.
	 */
	public static Context getAppContext() {
		return getApplication();
	}

	public static Context getContext() {
		return getApplication();
	}

	public static Application getInstance() {
		return getApplication();
	}

	/**
	 * 获取在最上面的activity
	 */
	public static Activity getTopActivity() {
		// Null when no activity has been tracked or all tracked ones have been destroyed.
		return activityStack.isEmpty() ? null : activityStack.getLast();
	}

	/**
	 * Runs on the DelayedInitTask background thread, not the main thread. The global exception
	 * handler and crash reporting are installed only in non-debug builds.
	 */
	private static void initLibraries() {
		if (!isDebugMode()) {
			initExceptionHandler();
			initCrashReport();
		}
		FlowManager.init(application);
		initUmeng();
		initJPush();
		initVideoPlayer();
		initLocation();
		initVideoKit();
		initVideoEditor();
		//注册全局错误处理
		io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new ErrorLogger());
		//初始化DNS缓存
		initDnsCache();
	}

	private static void initImagePicker() {
		a_2 imagePicker = a_2.b();
		imagePicker.a(1);
		imagePicker.a(true);
		imagePicker.c(true);
		imagePicker.b(true);
		imagePicker.d(true);
		imagePicker.b(2000);
		imagePicker.a(Integer.valueOf(R.mipmap.ic_launcher));
		imagePicker.a((c_2) null);
		imagePicker.a();
	}

	private static void initCrashReport() {
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
		// Both callbacks return null, so no extra key-value map or byte data is attached to a
		// report.
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
			@Override
			public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
				return null;
			}

			@Override
			public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
				return null;
			}
		});

		strategy.setAppVersion(AppUtils.getAppVersionName());
		// The debug flag passed here is always false, because this method is reached only when
		// isDebugMode() is false.
		CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", App.isDebugMode(), strategy);
	}


	private static void initImAndEvents() {
		ImManager.AppSession.init(getApplication(),new ChatImageLoader(),new ChatActions());
		// Each unread callback stores the count and then posts a new UnreadTotal event, so
		// subscribers read the updated AppState.imUnreadCount.
		ImManager.AppSession.setUnreadListener(unreadCount -> {
			AppState.imUnreadCount = unreadCount;
			EventBus.getDefault().post(new UnreadTotal());
		});
	}

	private static void initJPush() {
		// Push SDK logging follows the build's debuggable flag.
		JPushInterface.setDebugMode(isDebugMode());
		JPushInterface.init(application);
	}

	private static void initVideoEditor() {
		LanSoEditor.initSDK(application, null);
	}

	private static void initLocation() {
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
	}

	private static void initVideoPlayer() {
		com.shuyu.gsyvideoplayer.player.IjkPlayerManager.setLogLevel(8);
	}

	private static void initDnsCache() {
		Config.dnscacheDir = StorageUtil.INSTANCE.getDnsDirPath();
	}

	/**
	 * 初始化友盟所需设置
	 */
	private static void initUmeng() {
		//关闭日志
		UMConfigure.setLogEnabled(false);
		// Analytics starts with logging off and the phone device type; duration tracking is then
		// turned off through AnalyticsUtil.
		UMConfigure.init(application, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
		AnalyticsUtil.INSTANCE.disableDurationTracking();
	}

	/**
	 * 初始化小视频
	 */
	private static void initVideoKit() {
		com.example.cj.videoeditor.AppUtils2.initScreenSize(application);
	}

	/**
	 * 初始化全局捕获异常处理
	 */
	private static void initExceptionHandler() {
		// The handler does not report on the crashing thread; it posts to the main looper. There
		// it prints the throwable, tags the report with the stored user_id (empty string if none)
		// and sends it as a caught exception. A failure while reporting is only printed, so it
		// cannot escape the posted runnable.
		CrashGuard.install((t, e) -> new Handler(Looper.getMainLooper()).post(() -> {
			try {
				e.printStackTrace();
				CrashReport.setUserId(SPUtils.getInstance().getString("user_id", ""));
				CrashReport.postCatchedException(e);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}));
	}

	/**
	 * 是否是调试模式
	 */
	public static boolean isDebugMode() {
		// Delegates to BaseApplication; the result decides whether the crash handlers are
		// installed and sets the push SDK's debug mode.
		return BaseApplication.Companion.isDebuggable();
	}

	@Override
	protected void init() {
		// super.init() runs first so the inherited instance can be copied into application; every
		// later step, including getApplication() in initImAndEvents, depends on that assignment.
		super.init();
		application = instance;
		//初始化基础工具类
		Utils.init(application);
		// okhttp-utils (update check) uses the app's client, so the pet.server setting applies to it too
		OkHttpUtils.initClient(LocalHost.client());
		//activity生命周期监听
		application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		initImagePicker();
		initImAndEvents();
		// showToast's DialogManager path needs this field, so it works only after init;
		// GlobalService is registered as its observer.
		dialogManager = new DialogManager();
		dialogManager.addObserver(new GlobalService());
		// doInBackground never reads the string argument; it only fills the execute signature.
		new DelayedInitTask().execute("");
	}

	/**
	 * Static so the static showToast can reach it; null until init runs.
	 */
	private static DialogManager dialogManager;

	public static void showToast(String msg) {
		// On Android 6.0 and later without overlay permission the message falls back to a long
		// system toast; on older versions, or with the permission, it goes to DialogManager.
		// Example: API 29 with overlay denied shows a toast, while API 22 always uses
		// DialogManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !Settings.canDrawOverlays(App.getApplication())) {
			ToastUtils.showLong(msg);
			return;
		}
		dialogManager.showMessage(msg);
	}

	public static void showDialog(String msg) {
		// Takes the same path as showToast; no separate dialog is built.
		showToast(msg);
	}

	/**
	 * Moves library setup off the main thread: it drops to background thread priority, sleeps 3000
	 * ms, then calls initLibraries. If the sleep is interrupted, setup starts at once.
	 */
	static class DelayedInitTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... voids) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//初始化各种类库
			initLibraries();
			return null;
		}
	}

}
