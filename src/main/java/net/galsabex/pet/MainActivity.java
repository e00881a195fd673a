/*
 * Hosts the app's main screen: a swipeable pager with three pages (search, home, mine) that opens
 * on home, plus app-wide work around it. On startup it builds the pages, registers with EventBus,
 * asks the presenter to load data, checks a server for an app update, and either starts an overlay
 * service or asks for overlay permission. EventBus handlers react to login, logout, profile
 * changes and dialog requests, and bind or clear the push alias. Key handling turns Back into page
 * navigation with a double-press exit, and sends volume keys to the recommend manager on the home
 * page's first tab.
 */
package net.galsabex.pet;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.adapter.MainPagerAdapter;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.UpdateVersionData;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.event.LoginEvent;
import net.galsabex.pet.event.LogoutEvent;
import net.galsabex.pet.event.PushMessageEvent;
import net.galsabex.pet.event.RefreshBadgeEvent;
import net.galsabex.pet.event.ShowDialogEvent;
import net.galsabex.pet.event.UserInfoChangedEvent;
import net.galsabex.pet.ui.dialog.CommonDialog;
import net.galsabex.pet.ui.dialog.DialogClickListener;
import net.galsabex.pet.ui.home.HomeFragment;
import net.galsabex.pet.ui.home.index.recommend.RecommendManager;
import net.galsabex.pet.ui.my.MineFragment;
import net.galsabex.pet.ui.release.ReleaseActivity;
import net.galsabex.pet.ui.search.SearchFragment;
import net.galsabex.pet.utils.DialogUtils;
import net.galsabex.pet.utils.LoadingManager;
import net.galsabex.pet.utils.dialog.GlobalService;
import net.galsabex.pet.utils.jpush.AliasValidator;
import net.galsabex.pet.utils.jpush.JPushManager;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.utils.update.UpdateAppHttpUtil;
import net.galsabex.pet.video.VideoManager;
import net.galsabex.pet.weight.HackyViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity<MainPresenter> implements
        MainView {
    @BindView(R.id.activity_main_vp)
    HackyViewPager mViewPager;

    private MainPagerAdapter mAdapter;
    /**
     * Two Back presses on the home page closer together than this many milliseconds (800) exit the
     * app.
     */
    private long mExitInterval = 800;
    /**
     * Starting at zero means the first Back press only shows the exit tip, since the current time
     * minus zero is far above 800 ms.
     */
    private long mLastBackTime = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void createPresenter() {
        mPresenter = new MainPresenter();
    }

    @Override
    protected void initData() {
        setupViewPager();
        // The handlers below only receive events between this registration and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        mPresenter.loadData();
        //检查app版本升级
        checkUpdate();
        // Only a launch that carries extras schedules two badge-refresh events, 300 ms and 600 ms
        // after startup.
        if (getIntent().getExtras() != null) {
            new Handler().postDelayed(MainActivity::postFirstRefresh, 300);
            new Handler().postDelayed(MainActivity::postSecondRefresh, 600);
        }
        //请求悬浮窗权限
        requestOverlayPermission();
        mPresenter.onInitFinished();
    }

    /**
     * 使用EventBus刷新
     */
    private static void postFirstRefresh() {
        EventBus.getDefault().post(new RefreshBadgeEvent());
    }

    /**
     * Does the same as postFirstRefresh; the two are told apart only by the delay they are posted
     * with.
     */
    private static void postSecondRefresh() {
        EventBus.getDefault().post(new RefreshBadgeEvent());
    }

    /**
     * Page indices are 0 search, 1 home and 2 mine, and onKeyDown relies on them. With three
     * pages, an offscreen limit of 2 keeps every page alive from any position.
     */
    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SearchFragment.newInstance());
        fragmentList.add(HomeFragment.newInstance());
        fragmentList.add(new MineFragment());
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(2);
        setCurrentPage(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any scroll movement hides the soft keyboard, so it does not stay open over the
                // next page.
                KeyboardUtils.hideSoftInput(MainActivity.this);
            }

            @Override
            public void onPageSelected(int i) {
                // Video playback runs only while the home page (index 1) is selected and pauses on
                // either other page.
                if (i == 1) {
                    com.shuyu.gsyvideoplayer.GSYVideoManager.onResume(false);
                } else {
                    com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 请求悬浮窗权限
     */
    public void requestOverlayPermission() {
        // Below Android 6.0 (API 23) overlay permission is not checked at runtime, so the service
        // starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                startService(new Intent(this, GlobalService.class));
            } else {
                // Without permission only a dialog is shown. Neither button starts the service,
                // and returning from settings does not call this method again.
                DialogUtils.INSTANCE.show(
                        getString(R.string.base_notice),
                        getString(R.string.base_tip_need_overlay_permission),
                        getString(R.string.base_setting),
                        getString(R.string.base_cancel),
                        new DialogClickListener() {
                            @Override
                            public void onPositiveClick(CommonDialog dialog, View view) {
                                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                            }

                            @Override
                            public void onNegativeClick(CommonDialog dialog, View view) {
                            }
                        }, getSupportFragmentManager(), "ACTION_MANAGE_OVERLAY_PERMISSION");
            }
        } else {
            startService(new Intent(this, GlobalService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after initData.
        mPresenter.refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(LoginEvent event) {
        // The alias is the stored user id, or empty when none is saved, and it goes through the
        // same validation as any alias.
        mPresenter.onLogin();
        //极光推送绑定用户id为 Alias
        bindJPushAlias(SPUtils.getInstance().getString("user_id", ""));
    }

    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        //极光推送取消绑定用户id为 Alias
        bindJPushAlias("");
        //重置用户变量
        AppConstants.userType = 0;
        AppConstants.roleType = 0;
        // Posted after the role fields are reset, so subscribers see the logged-out values.
        EventBus.getDefault().post(new PushMessageEvent());
    }

    @Subscribe
    public void onMessageEvent(UserInfoChangedEvent event) {
        mPresenter.refresh();
    }

    @Subscribe
    public void onMessageEvent(ShowDialogEvent event) {
        // The loading indicator is dismissed first so it does not stay over the dialog.
        LoadingManager.getInstance().dismiss();
        App.showDialog(event.getContent());
    }

    /**
     * 极光推送绑定用户id为 Alias
     */
    private void bindJPushAlias(String alias) {
        // An invalid alias sends nothing. Otherwise the shared static sequence counter is
        // incremented before each request, so every request is sent with a new number.
        if (AliasValidator.INSTANCE.isValid(alias)) {
            JPushManager.TagAliasBean tagAliasBean = new JPushManager.TagAliasBean();
            tagAliasBean.action = 2;
            JPushManager.sequence++;
            tagAliasBean.alias = alias;//别名（用户id）
            tagAliasBean.isAliasAction = true;
            JPushManager.getInstance().sendAlias(getApplicationContext(), JPushManager.sequence, tagAliasBean);
        } else {
            //别名（用户id）不合法
            LogUtils.e(R.string.base_error_j_push_alias);
        }
    }

    public HackyViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on home: a first press shows the exit tip and stores its time, and a second press
        // within 800 ms disconnects chat, releases the player and finishes. For example, presses
        // at 1000 and 1500 ms exit (500 < 800), while 1000 and 1900 ms show the tip again. On
        // search, page state 1 is reset to 0, otherwise the pager goes home; on mine, it goes
        // home.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            //退出app
            if (mViewPager.getCurrentItem() == 1) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastBackTime >= mExitInterval) {
                    ToastUtils.showShort(R.string.base_tip_exit_app);
                    mLastBackTime = currentTime;
                } else {
                    if (null != RongIM.getInstance()) {
                        RongIM.getInstance().disconnect(false);
                    }
                    //播放器回收
                    VideoManager.release();
                    finish();
                }
                return true;
            }
            if (mViewPager.getCurrentItem() == 0) {
                SearchFragment fragment = (SearchFragment) mAdapter.getFragment(0);
                if (fragment.getPageState() == 1) {
                    fragment.setPageState(0);
                } else {
                    setCurrentPage(1);
                }
            } else {
                setCurrentPage(1);
            }
            // For the search and mine pages the event is reported as not handled, and super is not
            // called.
            return false;
        }
        // Volume keys are consumed only on home with its tab 0 active. Home with another tab
        // returns false, and any other page falls through to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            //增加音量
            if (mViewPager.getCurrentItem() == 1) {
                HomeFragment fragment = (HomeFragment) mAdapter.getFragment(1);
                if (fragment.getCurrentTabIndex() == 0) {
                    RecommendManager.getInstance().increase();
                    return true;
                }
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && mViewPager.getCurrentItem() == 1) {
            //减小音量
            HomeFragment fragment = (HomeFragment) mAdapter.getFragment(1);
            if (fragment.getCurrentTabIndex() == 0) {
                RecommendManager.getInstance().decrease();
                return true;
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setCurrentPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * The version name comes from the package info; if the lookup fails, app_version is left out
     * and only type "2" is posted.
     */
    private void checkUpdate() {
        Map<String, String> params = new HashMap<>();
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            params.put("app_version", version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        params.put("type", "2");

        new UpdateAppManager.Builder().setActivity(this).setHttpManager(new UpdateAppHttpUtil(this)).setUpdateUrl("https://papi.example/")
                .setPost(true).setParams(params).setTopPic(R.mipmap.img_update_app)
                .setThemeColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .hideDialogOnDownloading().build()
                .checkNewApp(createUpdateCallback());
    }

    private com.vector.update_app.UpdateCallback createUpdateCallback() {
        return new com.vector.update_app.UpdateCallback() {
            @Override
            protected UpdateAppBean parseJson(String httpManagerResult) {
                UpdateAppBean bean = new UpdateAppBean();
                UpdateVersionData data = GsonHolder.getInstance().fromJson(httpManagerResult, UpdateVersionData.class);
                // A server code of 0 marks an update as available, and a constraint value of 1
                // makes it mandatory. Every other value gives "No" or an optional update.
                bean.setUpdate(
                        0 == data.getCode() ?
                                "Yes" : "No")
                        .setNewVersion(data.getInfo().getNew_version())
                        .setApkFileUrl(data.getInfo().getApk_file_url())
                        .setUpdateLog(data.getInfo().getUpdate_log())
                        .setConstraint(1 == data.getInfo().getConstraint());
                return bean;
            }

            // These three overrides only delegate to the library's own behaviour.
            @Override
            protected void onBefore() {
                super.onBefore();
            }

            @Override
            protected void onAfter() {
                super.onAfter();
            }

            @Override
            protected void noNewApp(String error) {
                super.noNewApp(error);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 and a non-null result Intent are checked; the result code is not
        // examined. The selected image paths are forwarded to the release screen with pub_type 2.
        if (requestCode == 0 && data != null) {
            ArrayList<String> selectImageList = data.getStringArrayListExtra("select_result");
            //用户发布
            Intent intent = new Intent(this, ReleaseActivity.class);
            intent.putExtra("pub_type", 2);
            intent.putStringArrayListExtra("images", selectImageList);
            startActivity(intent);
        }
    }
}
