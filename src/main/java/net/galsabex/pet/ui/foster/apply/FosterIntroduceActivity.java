/*
 * Shows the introduction for applying to become a foster family, then starts the application. On
 * creation, detachPresenter shows a loading dialog and fetches apply_info. A code-0 reply reveals
 * either a video player or a banner image, chosen by show_type, and fills the HTML description.
 * Scrolling fades the toolbar in as the header moves away. The OK button posts init_apply through
 * the presenter with tag 0, and a code-0 reply opens ApplyFosterFamilyActivity with the returned
 * family id and closes this screen. The video is kept in VideoManager under this class's simple
 * name, and the lifecycle methods pause, resume and release it by that key.
 */
package net.galsabex.pet.ui.foster.apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvovex.common.image.ImageLoaderFactory;
import com.dorvovex.common.plugin.view.MyScrollView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.ApplyInitEntity;
import net.galsabex.pet.bean.FosterIntroduceData;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ErrorLogger;
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.video.BasicVideoPlayer;
import net.galsabex.pet.video.CoverVideoPlayer;
import net.galsabex.pet.video.VideoManager;

/**
 * 申请加入寄养家庭介绍页面
 */
public class FosterIntroduceActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    View mToolbarBg;
    AppCompatImageView mImgIv;
    AppCompatTextView mInfoTv;
    View mToolbarV;
    View mLineV;
    MyScrollView mSv;
    CoverVideoPlayer mPlayer;
    ConstraintLayout mHeadCl;
    TextView mTitleTv;

    private FosterIntroduceActivity activity;

    //视频播放
    private final String tag = FosterIntroduceActivity.class.getSimpleName();

    /**
     * One dialog instance is reused. It is shown at the start of detachPresenter and dismissed on
     * both the success and the error path.
     */
    private LoadingNormalDialogFragment loadingDialog = new LoadingNormalDialogFragment();

    @SuppressLint("CheckResult")
    private void detachPresenter() {
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");

        ApiClient.request("3.4.0", "FosterFamily/apply_info", new HashMap<>(),
                this)
                .subscribe(res -> {
                    FosterIntroduceData data = GsonHolder.getGson().fromJson(res.string(),
                            FosterIntroduceData.class);
                    // A non-zero code skips showIntro, which leaves both media views hidden, but
                    // the dialog is still dismissed below.
                    if (data.getCode() == 0) {
                        showIntro(data);
                    }
                    loadingDialog.dismiss();
                }, new ErrorLogger() {
                    @Override
                    public void accept(Throwable throwable) {
                        super.accept(throwable);
                        loadingDialog.dismiss();
                    }
                });
    }

    private void playVideo(String video, String image) {
        // Builds the player for the video URL under tag, the same key that onPause, onResume and
        // onDestroy look up.
        mPlayer.buildPlayer(video, tag, 0);
        mPlayer.setVideoTouchListener(new BasicVideoPlayer.VideoTouchListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

            }

            @Override
            public void onClickUi(GSYVideoPlayer player, int isLand) {
                // A single tap is forwarded to the player's own click handling. Progress updates
                // and double taps are ignored.
                mPlayer.triggerClick();
            }

            @Override
            public void onDoubleTap(GSYVideoPlayer player, int isLand) {

            }
        });
        mPlayer.setActivityAtPresent(this);
        // Resizes the player's start button, found by the id start in the activity's view tree, to
        // a 50dp square. The image URL is loaded into thumbImage as the video's cover.
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) ((ImageView) findViewById(R.id.start)).getLayoutParams();
        lp.width = ConvertUtils.dp2px(50);
        lp.height = lp.width;
        ImageLoaderFactory.Companion.create(this).loadWithMusicPlaceholder(image,
                (ImageView) findViewById(R.id.thumbImage));
    }

    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        // The request starts before the media views are hidden below. Only showIntro makes one of
        // them visible again.
        detachPresenter();

        // Starts fully transparent, so the toolbar appears only once the user scrolls.
        updateToolbarAlpha(0f);
        mSv.setOnScrollListener(y -> {
            // Alpha is the scroll offset divided by the distance from the divider's top to the
            // header's bottom. Example: with a header bottom of 600 and a divider y of 100 the
            // distance is 500, so y 250 gives 0.5, and y 700 gives 1.4, which is clamped to 1.
            float alpha = y / (mHeadCl.getBottom() - mLineV.getY());
            if (alpha >= 1) {
                updateToolbarAlpha(1);
            } else {
                updateToolbarAlpha(alpha);
            }
        });
        mImgIv.setVisibility(View.GONE);
        mPlayer.setVisibility(View.GONE);
        mTitleTv.setText(R.string.foster_apply_family_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_introduce;
    }

    public void attachPresenter() {
        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));

        ApiClient.buildRequest("3.4.0", "FosterFamily/init_apply", params);
        ((MobileAttributionPresenterImpl) presenter).requestData(params, 0);
    }

    @Override
    public void showResult(String result, int tag) {
        // tag 0: apply init response
        if (tag == 0) {
            ApplyInitEntity data = GsonHolder.getGson().fromJson(result, ApplyInitEntity.class);
            // Success replaces this screen with the application form. Calling finish() removes it,
            // so backing out of the form does not return here.
            if (data.getCode() == 0) {
                Intent intent = new Intent(activity, ApplyFosterFamilyActivity.class);
                intent.putExtra("family_id", data.getFamily_id());
                startActivity(intent);
                finish();
            } else {
                // On failure the server message is shown, and the user stays here and can press OK
                // again.
                ToastUtils.showLong(data.getMessage());
            }
        }
    }

    @Override
    public void showError(String error) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoManager.releaseByKey(tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map may hold no manager under tag, so resuming is skipped in that case, and the same
        // holds for pausing in onPause.
        VideoManager videoManager =
                (VideoManager) VideoManager.getAllManagers().get(tag);
        if (videoManager != null) {
            videoManager.pauseVideo(tag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoManager videoManager = (VideoManager) VideoManager.getAllManagers().get(tag);
        if (videoManager != null) {
            videoManager.resumeVideo(tag);
        }
    }

    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.ok:
                attachPresenter();
                break;
        }
    }

    private void showIntro(FosterIntroduceData data) {
        // show_type 1 shows the video with the banner as its cover, and 2 shows the banner as a
        // still image. Any other value leaves both hidden, so only the text appears.
        int type = data.getShow_type();
        switch (type) {
            case 1:
                mPlayer.setVisibility(View.VISIBLE);
                playVideo(data.getApply_video(), data.getBanner_image_url());
                break;
            case 2:
                mImgIv.setVisibility(View.VISIBLE);
                ImageLoaderFactory.Companion.create(this).load(data.getBanner_image_url(),
                        mImgIv);
                break;
        }

        mInfoTv.setText(HtmlCompat.fromHtml(data.getApply_text(),
                HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Applies one alpha to the toolbar, divider and background together. It rebuilds the
     * status-bar setup on every call, which means on every scroll event. statusDark is true only
     * at full opacity, so 0.99 still passes false.
     */
    private void updateToolbarAlpha(float alpha) {
        mToolbarV.setAlpha(alpha);
        mLineV.setAlpha(alpha);
        mToolbarBg.setAlpha(alpha);

        com.github.zackratos.ultimatebar.UltimateBar.Builder bar = com.github.zackratos.ultimatebar.UltimateBar.Companion.with(this);
        bar.statusDark(alpha >= 1f);
        bar.create().immersionBar();
    }
}
