/*
 * Records a pet video in up to 15000 ms of counted segments, with optional looping background
 * music, and turns the segments into one file for a play screen. Each start submits recordTask to
 * a single-thread executor; it adds frameInterval per tick and posts progress and state messages
 * to the main-thread handler. Each stop goes through attachPresenter, which appends a
 * VideoNodeEntity to recordNodes. The confirm button or the 15000 ms limit runs mergeVideos, which
 * keeps the playable segments and chains mergeTask on the same executor to re-encode each non-1.0
 * segment in turn. concatVideos then joins them and adds cutMusicPath or musicUrl. Music choice
 * and trimming arrive as EventBus events, and the duration counters, node lists and flags are
 * shared by the UI thread, the executor and the speed-change callbacks.
 */
package net.galsabex.pet.ui.release;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import speed.SpeedCallback;
import speed.VideoSpeedChanger;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cj.videoeditor.AppUtils2;
import com.example.cj.videoeditor.filter.FilterGroup;
import com.example.cj.videoeditor.filter.model.FilterType;
import com.example.cj.videoeditor.focus.FocusController;
import com.example.cj.videoeditor.widget.CameraView;
import com.example.cj.videoeditor.widget.FocusImageView;
import com.lansosdk.videoeditor.LanSongMergeAV;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.dorvovex.common.media.CommonUtilsKt;
import com.dorvovex.common.media.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.bean.VideoNodeEntity;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.event.CutAudioEvent;
import net.galsabex.pet.event.MusicCount;
import net.galsabex.pet.event.RefreshEvent;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment;
import net.galsabex.pet.ui.dialog.NeutralDialogActionListener;
import net.galsabex.pet.ui.music.MusicStoreActivity;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.LoadingDialog;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.SteppingProgressBar;
import net.galsabex.pet.weight.TouchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the camera preview's touch listener, the focus controller's listener, the filter-change
 * listener and the VideoReleaseView that the presenter reports back to through showMergeState and
 * hideLoading.
 */
public class ShotPetActivity extends BaseActivity<VideoReleasePresenterImpl> implements VideoReleaseView,View.OnTouchListener, FocusController.FocusListener, FilterGroup.OnFilterChangeListener {
    /**
     * One dialog shared by both merge entry points; whichever path ends the merge, success or
     * failure, dismisses it.
     */
    LoadingDialog progressDialog = new LoadingDialog();

    /**
     * Stays null when no music is chosen, so every start, pause or seek call on it is null-checked
     * first.
     */
    MediaPlayer mediaPlayer = null;


    /**
     * 视频录制
     */
    private boolean isPaused = false;//视频是否暂停
    private boolean isRecording = false;//是否在录制
    /**
     * Pairs with speedRate as roughly 50 divided by the rate: 0.5 gives 100, 0.75 gives 66, 1.0
     * gives 50, 1.5 gives 33 and 2.0 gives 25.
     */
    private long frameInterval = 50; //每次刷新进度累加的时长（ms），随速度变化
    /**
     * recordedTime restarts at 0 for each segment and totalDuration sums all segments, both in
     * frameInterval steps; startTime is reused for the names of recorded and speed-changed files.
     */
    long recordedTime = 0, startTime, totalDuration = 0;

    /**
     * Set by onPause and cleared by onResume; while it is true the record loop keeps running but
     * stops adding time.
     */
    private boolean isAutoPaused = false;//onpause的时候自动暂停


    /**
     * Becomes true once totalDuration passes 5000, through handler message 0 or after a deletion,
     * and gates whether video_confirm is clickable.
     */
    boolean isConfirmEnabled = false;

    /**
     * A single thread, so a running record loop, the merge steps and the final concat run one
     * after another in submission order.
     */
    ExecutorService executor;

    CameraView cameraView;
    FocusImageView focusImageView;

    /**
     * Set when the 15000 ms limit starts a merge; while true, the shot button and hold button
     * ignore input.
     */
    boolean isMerging = false;  //是否正在合成

    private FocusController filterManager;

    boolean flashOn = false;  //闪关灯是否打开

    boolean speedLayoutVisible = true;//速度控制按钮

    // 当前录制视频保存地址
    String currentVideoPath = "";
    // 当前录制视频的名称
    String currentVideoName = "";
    // 当前录制视频的速度
    float speedRate = 1.0F;


    // 保存每段视频录制情况的实体
    public List<VideoNodeEntity> recordNodes = new ArrayList();
    // 保存有效视频的实体
    public List<VideoNodeEntity> validNodes = new ArrayList<>();
    // 变速过程的视频路径
    public List<String> speedVideoPaths = new ArrayList<>();
    // 根据规则过滤后的视频路径集合
    public List<String> filteredPaths = new ArrayList<>();
    // 当前Activity
    private ShotPetActivity selfActivity = ShotPetActivity.this;
    // 背景音乐
    public Music music = null;

    /**
     * 自定义视图
     */
    LinearLayout assembly_layout, speed_layout;
    RelativeLayout operation_layout;
    CircleImageView local_import;
    TextView local_import_text, cut_music_text, choose_music_text, open_flash_lamp_text;
    ImageView circle_big_white, cancel, choose_music, cut_music, video_confirm, open_flash_lamp;
    TouchButton touch_btn;
    TextView background_music, filter_tips, filter_type, speed_times_text;
    ImageView speed_times_img, shot_button;
    TextView speed_1, speed_2, speed_3, speed_4, speed_5;
    TextView single_click_shot, long_click_shot;
    View node;
    SteppingProgressBar progressbar;

    /**
     * When both are set, the trimmed file in cutMusicPath is preferred over musicUrl for playback,
     * the merged audio and the gallery import.
     */
    private String musicUrl = "";
    private String cutMusicPath = "";

    private String topicId = "";
    private String topicName = "";

    // 单击拍摄 ： shotMode = 0   长按拍摄 ：shotMode = 1
    private int shotMode = 0;

    // 发布类型，由启动Intent传入
    private int pubType;

    /**
     * Only dismissed in hideLoading; nothing shown here assigns it.
     */
    private LoadingNormalDialogFragment loadingFragment;

    /**
     * 自定义布局
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shot_pet;
    }

    @Override
    protected void initViews() {
        // The presenter is created here so it exists before initData or onActivityResult can use
        // it.
        presenter = new VideoReleasePresenterImpl();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // pub_type defaults to 0; the topic extras may be null and are passed on as they are in
        // showMergeState.
        pubType = intent.getIntExtra("pub_type", 0);
        topicId = intent.getStringExtra("topic_id");
        topicName = intent.getStringExtra("topic_name");
        music = (Music) intent.getSerializableExtra("music");

        // A music object passed in at start gets the default 0 to 15 window and enables trimming,
        // just as a MusicCount event does.
        if (music != null) {
            music.setMusic_start(0);
            music.setMusic_end(15);
            musicUrl = music.getMusic_url();

            // Any earlier trim is discarded, so playback and merging use musicUrl until a
            // CutAudioEvent arrives.
            cutMusicPath = "";

            cut_music.setClickable(true);
            cut_music.setImageResource(R.mipmap.fabu_jianyinyue2x);
            cut_music_text.setAlpha(1.0F);

            background_music.setVisibility(View.VISIBLE);
            background_music.setText(music.getMusic_name());

            // The player loops so the music keeps going for as many segments as are recorded; it
            // is started and paused along with recording.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
            if (!musicUrl.isEmpty()) {
                try {
                    // prepare() runs synchronously on the UI thread; on IOException the player is
                    // kept but left unprepared.
                    mediaPlayer.setDataSource(ShotPetActivity.this, Uri.parse(musicUrl));
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without music there is nothing to trim, so cut_music is made unclickable.
            cut_music.setClickable(false);
        }

        // Example: on a 1080 px wide screen the node marker gets a 360 px left margin. A third of
        // the width lines up with the 5000 ms confirm threshold on a 15000 max when the bar spans
        // the full width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(node.getLayoutParams());
        layoutParams.setMargins(PetUtils.getInstance().getScreenWidth(selfActivity) / 3, 0, 0, 0);
        node.setLayoutParams(layoutParams);
        // Confirm stays disabled until more than 5000 ms has been recorded.
        video_confirm.setClickable(false);

        cameraView = (CameraView) findViewById(R.id.camera_view);
        focusImageView = (FocusImageView) findViewById(R.id.focusImageView);
        ImageView btn_camera_switch = (ImageView) findViewById(R.id.btn_camera_switch);
        // Created here and shut down in onDestroy; recordTask and the whole merge chain are
        // submitted to this executor.
        executor = Executors.newSingleThreadExecutor();
        filterManager = FocusController.getInstance();
        filterManager.setFocusListener(ShotPetActivity.this);
        cameraView.setOnTouchListener(this);
        cameraView.setOnFilterChangeListener(this);
        // Matches the 15000 ms limit in recordTask, so progress is set straight from
        // totalDuration.
        progressbar.setMax(15000);
        // Hold mode: pressing starts a segment just as a tap on shot_button does, and releasing
        // stops it through attachPresenter.
        touch_btn.setOnHoldListener(new TouchButton.OnHoldListener() {
            @Override
            public void onHold(boolean isHold) {
                // During a merge both press and release are ignored, so no segment starts or stops
                // while the files are being processed.
                if (!isMerging) {
                    if (isHold) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                        isRecording = true;
                        executor.execute(recordTask);
                        hideControls();

                    } else {

                        if (!isMerging) {
                            if (mediaPlayer != null) {
                                mediaPlayer.pause();
                            }
                            // attachPresenter sets isRecording to false, and that ends the loop in
                            // recordTask.
                            attachPresenter();

                        }


                    }
                }
            }
        });
    }

    /**
     * recordTask提供一个视频片段的录制
     * 当录制时长超过预设的15s，发送消息5，视频拼接合并
     */

    Runnable recordTask = new Runnable() {
        // Runs on the executor thread, so every UI change is posted to the handler as a message
        // number, never touching views directly.
        @Override
        public void run() {
            isRecording = true;
            isPaused = false;
            isAutoPaused = false;

            // recordedTime is per segment; totalDuration carries on from earlier segments, so the
            // 15000 ms limit applies to the whole video.
            recordedTime = 0;
            startTime = System.currentTimeMillis();

            // 不同视频的名称
            currentVideoName = getString(R.string.pet_) + startTime + ".mp4";
            // 不同视频的地址
            currentVideoPath = (CommonUtilsKt.getCachePath() + File.separatorChar + currentVideoName);
            try {

                // The save path must be set before startRecord so that this segment is written to
                // its own file.
                cameraView.setSavePath(currentVideoPath);
                cameraView.startRecord();
                // The loop ends at the limit or when isRecording is cleared by attachPresenter.
                // While paused or auto-paused it keeps spinning without sleeping or counting.
                while ((totalDuration <= 15000) && isRecording) { //开始录制
                    if (!isPaused && !isAutoPaused) { //未暂停时累计时长
                        // The sleep is always 50 ms, but each tick adds frameInterval. At 2.0x (25
                        // per tick) the 15000 budget takes about 30 s of filming; at 0.5x (100 per
                        // tick) it takes about 7.5 s.
                        Thread.sleep(50);
                        totalDuration += frameInterval;
                        recordedTime += frameInterval;
                        // 发送消息给handler，进度条的刷新
                        handler.sendEmptyMessage(4);

                        // 录制超过5s后，让确认键可用
                        if (!isConfirmEnabled && totalDuration > 5000) {
                            handler.sendEmptyMessage(0);
                        }
                    }


                }
                // The merge starts only if the counter ended within one interval of the limit. At
                // 1.0x, stopping at 14950 gives 15000 and merges, while stopping at 14900 gives
                // 14950 and does not.
                if (totalDuration + frameInterval >= 15000) {
                    Log.i("petpet", "录制完成:" + totalDuration);
                    handler.sendEmptyMessage(5);
                }
            } catch (Exception e) {
                // shutdownNow in onDestroy interrupts the sleep, and the InterruptedException
                // lands here.
                e.printStackTrace();
            }
        }
    };

    /**
     * handler，控制整个录制过程的东东
     */

    private Handler handler = new Handler() {
        // Created on the main thread, so messages sent from the executor thread are handled there
        // and can touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 让确认键可用
                case 0:
                    // The flag check drops the repeated message 0 sent on every tick after 5000 ms
                    // until the first one is handled.
                    if (!isConfirmEnabled) {
                        isConfirmEnabled = true;
                        video_confirm.setClickable(true);
                        video_confirm.setImageResource(R.mipmap.fabu_wancheng2x);
                    }
                    break;
                // 取消滤镜提示
                case 2:
                    filter_type.setVisibility(View.GONE);
                    break;

                // 取消向左向右滑动选择滤镜
                case 3:
                    filter_tips.setVisibility(View.INVISIBLE);
                    break;
                // 刷新进度条
                case 4:
                    progressbar.setProgress((int) totalDuration);
                    break;

                // 开始合成
                case 5:
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    // Stops the camera and stores the final segment first, so recordNodes is
                    // complete before message 6 runs mergeVideos.
                    attachPresenter();
                    isMerging = true;
                    progressDialog.setContext(selfActivity);
                    progressDialog.setMessage(getString(R.string.merge_ing));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // mergeVideos runs 500 ms later, through message 6, after the progress dialog
                    // is shown.
                    handler.sendEmptyMessageDelayed(6, 500);
                    break;
                case 6:
                    mergeVideos();
                    break;
            }
        }

        ;
    };

    /**
     * mergeTask，根据速度将视频进行分类拍摄，整理后，加速视频使用，否则直接进行合并
     */
    public Runnable mergeTask = new Runnable() {
        @Override
        public void run() {
            // Each run handles one segment; processNextSegment submits mergeTask again until
            // segmentIndex reaches the end of validNodes.
            processNextSegment();
        }
    };

    /**
     * 视频片段过滤完成、拼接合成 ：传递
     */
    public Runnable concatTask = new Runnable() {
        @Override
        public void run() {
            // Submitted by processNextSegment once filteredPaths is built, so it runs after every
            // speed change has finished.
            concatVideos(filteredPaths);
        }
    };

    // 分段处理视频用到的索引
    public int segmentIndex = 0;

    /**
     * Click handler for the recording screen, dispatched on the view id. Every speed button sets
     * speedRate and frameInterval together and highlights only its own label.
     */
    void onclik(View v) {
        switch (v.getId()) {
            // 0.5x: each 50 ms tick counts 100 ms, and the segment is stored with speed 0.5 for
            // later re-encoding.
            case R.id.speed_1:
                speedRate = 0.5F;
                frameInterval = 100;
                speed_1.setBackgroundResource(R.drawable.shape_bg_white_circular_left);
                speed_1.setTextColor(Color.parseColor("#000000"));
                speed_1.setAlpha(1.0F);
                speed_2.setBackgroundColor(Color.parseColor("#000000"));
                speed_2.setTextColor(Color.parseColor("#FFFFFF"));
                speed_2.setAlpha(0.5F);
                speed_3.setBackgroundColor(Color.parseColor("#000000"));
                speed_3.setTextColor(Color.parseColor("#FFFFFF"));
                speed_3.setAlpha(0.5F);
                speed_4.setBackgroundColor(Color.parseColor("#000000"));
                speed_4.setTextColor(Color.parseColor("#FFFFFF"));
                speed_4.setAlpha(0.5F);
                speed_5.setBackgroundResource(R.drawable.shape_bg_black_circular_right);
                speed_5.setTextColor(Color.parseColor("#FFFFFF"));
                speed_5.setAlpha(0.5F);
                break;
            case R.id.speed_2:
                speedRate = 0.75F;
                // 50 / 0.75 = 66.7, stored as 66 ms per tick.
                frameInterval = 66;
                speed_1.setBackgroundResource(R.drawable.shape_bg_black_circular_left);
                speed_1.setTextColor(Color.parseColor("#FFFFFF"));
                speed_1.setAlpha(0.5F);
                speed_2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                speed_2.setTextColor(Color.parseColor("#000000"));
                speed_2.setAlpha(1.0F);
                speed_3.setBackgroundColor(Color.parseColor("#000000"));
                speed_3.setTextColor(Color.parseColor("#FFFFFF"));
                speed_3.setAlpha(0.5F);
                speed_4.setBackgroundColor(Color.parseColor("#000000"));
                speed_4.setTextColor(Color.parseColor("#FFFFFF"));
                speed_4.setAlpha(0.5F);
                speed_5.setBackgroundResource(R.drawable.shape_bg_black_circular_right);
                speed_5.setTextColor(Color.parseColor("#FFFFFF"));
                speed_5.setAlpha(0.5F);
                break;
            case R.id.speed_3:
                speedRate = 1.0F;
                frameInterval = 50;
                speed_1.setBackgroundResource(R.drawable.shape_bg_black_circular_left);
                speed_1.setTextColor(Color.parseColor("#FFFFFF"));
                speed_1.setAlpha(0.5F);
                speed_2.setBackgroundColor(Color.parseColor("#000000"));
                speed_2.setTextColor(Color.parseColor("#FFFFFF"));
                speed_2.setAlpha(0.5F);
                speed_3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                speed_3.setTextColor(Color.parseColor("#000000"));
                speed_3.setAlpha(1.0F);
                speed_4.setBackgroundColor(Color.parseColor("#000000"));
                speed_4.setTextColor(Color.parseColor("#FFFFFF"));
                speed_4.setAlpha(0.5F);
                speed_5.setBackgroundResource(R.drawable.shape_bg_black_circular_right);
                speed_5.setTextColor(Color.parseColor("#FFFFFF"));
                speed_5.setAlpha(0.5F);
                break;
            case R.id.speed_4:
                speedRate = 1.5F;
                // 50 / 1.5 = 33.3, stored as 33 ms per tick.
                frameInterval = 33;
                speed_1.setBackgroundResource(R.drawable.shape_bg_black_circular_left);
                speed_1.setTextColor(Color.parseColor("#FFFFFF"));
                speed_1.setAlpha(0.5F);
                speed_2.setBackgroundColor(Color.parseColor("#000000"));
                speed_2.setTextColor(Color.parseColor("#FFFFFF"));
                speed_2.setAlpha(0.5F);
                speed_3.setBackgroundColor(Color.parseColor("#000000"));
                speed_3.setTextColor(Color.parseColor("#FFFFFF"));
                speed_3.setAlpha(0.5F);
                speed_4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                speed_4.setTextColor(Color.parseColor("#000000"));
                speed_4.setAlpha(1.0F);
                speed_5.setBackgroundResource(R.drawable.shape_bg_black_circular_right);
                speed_5.setTextColor(Color.parseColor("#FFFFFF"));
                speed_5.setAlpha(0.5F);
                break;
            case R.id.speed_5:
                speedRate = 2.0F;
                // 2.0x: each 50 ms tick counts 25 ms, so twice the filming time fits in the 15000
                // budget.
                frameInterval = 25;
                speed_1.setBackgroundResource(R.drawable.shape_bg_black_circular_left);
                speed_1.setTextColor(Color.parseColor("#FFFFFF"));
                speed_1.setAlpha(0.5F);
                speed_2.setBackgroundColor(Color.parseColor("#000000"));
                speed_2.setTextColor(Color.parseColor("#FFFFFF"));
                speed_2.setAlpha(0.5F);
                speed_3.setBackgroundColor(Color.parseColor("#000000"));
                speed_3.setTextColor(Color.parseColor("#FFFFFF"));
                speed_3.setAlpha(0.5F);
                speed_4.setBackgroundColor(Color.parseColor("#000000"));
                speed_4.setTextColor(Color.parseColor("#FFFFFF"));
                speed_4.setAlpha(0.5F);
                speed_5.setBackgroundResource(R.drawable.shape_bg_white_circular_right);
                speed_5.setTextColor(Color.parseColor("#000000"));
                speed_5.setAlpha(1.0F);
                break;
            case R.id.cancel:
                // Once more than one tick has been recorded, leaving asks first. Positive deletes
                // everything, including the trimmed music, then resets and closes. Negative
                // deletes the segments but keeps the trim and resets for a new take. Neutral does
                // nothing.
                if (totalDuration > frameInterval) {
                    AlertDialogHelper.INSTANCE.showDialogWithThreeButtons(getString(R.string.base_notice), getString(R.string.confirm_remove_video), getString(R.string.out), getString(R.string.again_shot), getString(R.string.base_cancel), new NeutralDialogActionListener() {
                        @Override
                        public void onPositiveClick(AlertDialogFragment dialog, View view) {
                            // 将所有文件删除
                            deleteFiles(0);
                            resetRecord();
                            finish();
                        }

                        @Override
                        public void onNegativeClick(AlertDialogFragment dialog, View view) {
                            // 将所有文件删除并重拍
                            deleteFiles(1);
                            resetRecord();
                        }

                        @Override
                        public void onNeutralClick(AlertDialogFragment dialog, View view) {

                        }
                    }, getSupportFragmentManager(), "ShotPetActivity");
                    // Returns right away; the dialog callbacks do the rest later.
                    return;
                } else {
                    finish();
                }
                break;

            case R.id.choose_music:
                AnalyticsUtil.INSTANCE.trackPublishVoice();
                // The result comes back as a MusicCount event, not as an activity result.
                Intent MusicIntent = new Intent(selfActivity, MusicStoreActivity.class);
                MusicIntent.putExtra("tag", 0);
                startActivity(MusicIntent);
                break;
            case R.id.cut_music:
                AnalyticsUtil.INSTANCE.trackPublishMusic();
                if (!musicUrl.isEmpty()) {
                    // The trim result comes back as a CutAudioEvent with tag 0.
                    Intent cutIntent = new Intent(selfActivity, CutMusicActivity.class);
                    cutIntent.putExtra("tag", 0);
                    cutIntent.putExtra("music_uri", musicUrl);
                    startActivity(cutIntent);
                }
                break;
            case R.id.open_flash_lamp:
                // flashOn tracks the lamp state so that the icon and the next click stay in step.
                if (!flashOn) {
                    flashOn = true;
                    cameraView.openFlash();
                    open_flash_lamp.setImageResource(R.mipmap.fabu_shanguangdengfen2x);
                } else {
                    flashOn = false;
                    cameraView.closeFlash();
                    open_flash_lamp.setImageResource(R.mipmap.fabu_shanguangdeng2x);
                }
                break;
            case R.id.local_import:
                // With more than 50 ms recorded, this button deletes the last segment after
                // confirmation (attachPresenter gives it the delete icon); otherwise it opens the
                // video picker.
                if (totalDuration > 50) {
                    AlertDialogHelper.INSTANCE.showDialogWithOkCancel(getString(R.string.base_notice), getString(R.string.confirm_delete_video), getString(R.string.base_ok), getString(R.string.base_cancel), new DialogActionListener() {
                        @Override
                        public void onPositiveClick(AlertDialogFragment dialog, View view) {
                            //删除最后一段视频
                            int lastIndex = recordNodes.size() - 1;
                            // Assumes recordNodes is not empty; the last entry is the segment just
                            // recorded.
                            File file = new File(recordNodes.get(lastIndex).getVideo_path());
                            if (file.exists()) {
                                file.delete();
                            }
                            //如果进度条上显示时间戳
                            if (progressbar.getTimeStampPositionSize() == recordNodes.size()) {
                                // The time stamp for the removed segment is updated only when the
                                // bar has one stamp per segment.
                                progressbar.updateTimeStamps();
                            }
                            // Example: total 8000, last segment 3000, frameInterval 50 gives 5050,
                            // which is still above 5000, so confirm stays enabled.
                            totalDuration = totalDuration - recordNodes.get(lastIndex).getVideo_progress() + frameInterval;
                            recordNodes.remove(lastIndex);
                            progressbar.setProgress((int) totalDuration);
                            progressbar.updateTimeStamps();
                            isMerging = false;
                            // Confirm follows the 5000 ms threshold again. If no segment is left,
                            // the screen goes back to its starting state and the files are
                            // removed, keeping the trimmed music because the argument is 1.
                            if (recordNodes.size() > 0) {
                                if (totalDuration > 5000) {
                                    if (!isConfirmEnabled) {
                                        isConfirmEnabled = true;
                                        video_confirm.setClickable(true);
                                        video_confirm.setImageResource(R.mipmap.fabu_wancheng2x);
                                    }
                                } else {
                                    if (isConfirmEnabled) {
                                        isConfirmEnabled = false;
                                        video_confirm.setClickable(false);
                                        video_confirm.setImageResource(R.mipmap.fabu_gouhei2x);
                                    }
                                }
                            } else {
                                // 删除所有录制文件
                                resetRecord();
                                deleteFiles(1);
                            }
                        }

                        @Override
                        public void onNegativeClick(AlertDialogFragment dialog, View view) {

                        }
                    }, getSupportFragmentManager(), "ShotPetActivity");


                } else {
                    AnalyticsUtil.INSTANCE.trackPublishBind();
                    // The picked video comes back in onActivityResult and is handed to the
                    // presenter along with the current music.
                    ImagePicker.INSTANCE.pickVideo(this);
                }

                break;
            case R.id.video_confirm:
                AnalyticsUtil.INSTANCE.trackPublishExchange();
                //主要实现加速视频合并，外加用户添加的音乐
                //最后直接跳转到视频预览
                progressDialog.setContext(selfActivity);
                progressDialog.setMessage(getString(R.string.merge_ing));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Same pipeline as the automatic merge at 15000 ms, but without attachPresenter,
                // since a segment has already been stopped before confirm can be tapped.
                mergeVideos();

                break;
            case R.id.shot_button:
                // Taps pass only when PetUtils.isIntervalElapsed(700) allows it and no merge is
                // running; the same button then toggles start and stop.
                if (PetUtils.getInstance().isIntervalElapsed(700) && !isMerging) {
                    if (!isRecording) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                        isRecording = true;
                        executor.execute(recordTask);
                        // The icon shows pause while recording; attachPresenter puts the
                        // single-shot icon back.
                        shot_button.setImageResource(R.mipmap.fabu_zanting2x);
                        hideControls();
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        attachPresenter();
                    }

                }
                break;
            case R.id.long_click_shot:
                // Toggles between tap mode (shotMode 0) and hold mode (shotMode 1). The two labels
                // swap texts, and only the matching button stays visible.
                if (shotMode == 0) {
                    shotMode = 1;
                    single_click_shot.setText(getString(R.string.long_pat));
                    long_click_shot.setText(getString(R.string.click_the_pat));
                    shot_button.setVisibility(View.GONE);
                    touch_btn.setVisibility(View.VISIBLE);
                } else {
                    shotMode = 0;
                    single_click_shot.setText(getString(R.string.click_the_pat));
                    long_click_shot.setText(getString(R.string.long_pat));
                    shot_button.setVisibility(View.VISIBLE);
                    touch_btn.setVisibility(View.GONE);
                }
                if (mediaPlayer != null) {
                    // Switching mode rewinds the music so the next segment starts it from the
                    // beginning.
                    mediaPlayer.seekTo(0);
                }
                break;
            case R.id.speed_times_img:
                // Shows or hides the speed row. attachPresenter reads speedLayoutVisible to
                // restore the row after each segment.
                if (speedLayoutVisible) {
                    speedLayoutVisible = false;
                    speed_times_img.setImageResource(R.mipmap.fabu_kuaimanjinguan2x);
                    speed_layout.setVisibility(View.GONE);
                } else {
                    speedLayoutVisible = true;
                    speed_times_img.setImageResource(R.mipmap.fabu_kuaimanjinkai2x);
                    speed_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_camera_switch:
                // The flash is turned off before switching so it is not left on for the new
                // camera.
                flashOn = false;
                cameraView.closeFlash();
                open_flash_lamp.setImageResource(R.mipmap.fabu_shanguangdeng2x);
                cameraView.switchCamera();
                // On the front camera, tap-to-focus, filter swiping and the flash controls are
                // removed. Switching back to the rear camera restores them and sets camera mode 0.
                if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraView.setOnTouchListener(null);
                    cameraView.setOnFilterChangeListener(null);
                    cameraView.changeCameraMode(3);
                    open_flash_lamp.setVisibility(View.GONE);
                    open_flash_lamp_text.setVisibility(View.GONE);
                } else {
                    cameraView.setOnTouchListener(this);
                    cameraView.setOnFilterChangeListener(this);
                    cameraView.changeCameraMode(0);
                    open_flash_lamp.setVisibility(View.VISIBLE);
                    open_flash_lamp_text.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    //  获取相机焦点,实现聚焦效果
    @Override
    public void focusAtCenter() {
        //聚焦
        if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }
        // The center is taken from the AppUtils2 screen size, not from the preview view's size.
        // Front-camera focus is skipped just above.
        Point point = new Point(AppUtils2.screenWidth / 2, AppUtils2.screenHeight / 2);
        cameraView.focus(point, autoFocusCallback);
    }

    /**
     * Ends the current segment. It stops the camera, records the segment, locks music selection
     * and restores the controls for the current shot mode. The flags are cleared last, which lets
     * the record loop exit.
     */
    public void attachPresenter() {

        //录制停止
        cameraView.stopRecord();
        // recordedTime is this segment's counted length and speedRate the speed at stop time. The
        // speed is what processNextSegment reads to decide on re-encoding.
        recordNodes.add(new VideoNodeEntity(recordedTime, currentVideoPath, speedRate));
        progressbar.setTimeStamp(true);
        // After the first segment the music can no longer be changed, because every segment is
        // recorded against the same track.
        choose_music.setClickable(false);
        choose_music.setImageResource(R.mipmap.fabu_yinyue_choose_half_alpha_2x);
        choose_music_text.setAlpha(0.5f);
        // A trimmed file keeps its buttons visible but disabled; without a trim, the trim buttons
        // are hidden.
        if (!cutMusicPath.isEmpty()) {

            cut_music.setClickable(false);
            cut_music.setImageResource(R.mipmap.fabu_yinyue_cut_half_alpha_2x);
            cut_music_text.setAlpha(0.5f);

            cut_music.setVisibility(View.VISIBLE);
            cut_music_text.setVisibility(View.VISIBLE);
        } else {
            cut_music.setVisibility(View.GONE);
            cut_music_text.setVisibility(View.GONE);
        }
        if (shotMode == 0) {
            shot_button.setVisibility(View.VISIBLE);
            touch_btn.setVisibility(View.INVISIBLE);
            shot_button.setImageResource(R.mipmap.fabu_danjipai2x);
        } else {
            shot_button.setVisibility(View.INVISIBLE);
            touch_btn.setVisibility(View.VISIBLE);
        }
        if (speedLayoutVisible) {
            speed_layout.setVisibility(View.VISIBLE);
        } else {
            speed_layout.setVisibility(View.GONE);
        }
        // Turns local_import into the delete-last-segment button, matching its click branch for
        // totalDuration above 50.
        local_import.setImageResource(R.mipmap.fabu_shanchu2x);


        //展示表演组件
        detachPresenter();
        isRecording = false;
        isPaused = false;
        isAutoPaused = false;
    }

    /**
     * Brings back the controls hidden by hideControls. The import label and operation layout
     * appear only when nothing, or at most one tick, has been recorded.
     */
    public void detachPresenter() {
        // 展示表演组件
        cancel.setVisibility(View.VISIBLE);
        // The music name shows only if some music, trimmed or full, is set.
        if (cutMusicPath.isEmpty() && musicUrl.isEmpty()) {
            background_music.setVisibility(View.GONE);;
        } else {
            background_music.setVisibility(View.VISIBLE);
        }

        assembly_layout.setVisibility(View.VISIBLE);
        local_import.setVisibility(View.VISIBLE);
        // Example at 1.0x: with totalDuration 50 the import label stays visible; at 100 it is
        // hidden.
        if (totalDuration > frameInterval) {
            local_import_text.setVisibility(View.INVISIBLE);
        } else {
            local_import_text.setVisibility(View.VISIBLE);

        }
        video_confirm.setVisibility(View.VISIBLE);

        if (totalDuration > frameInterval) {
            operation_layout.setVisibility(View.INVISIBLE);
            circle_big_white.setVisibility(View.INVISIBLE);
        } else {
            operation_layout.setVisibility(View.VISIBLE);
            circle_big_white.setVisibility(View.VISIBLE);
        }
        // Re-attaches preview touch and filter swiping for any camera. onTouch still passes
        // front-camera touches through without focusing.
        cameraView.setOnTouchListener(this);
        cameraView.setOnFilterChangeListener(this);
    }

    // 录制时隐藏操作组件，并关闭预览界面的触摸与滤镜切换
    public void hideControls() {
        cancel.setVisibility(View.GONE);
        background_music.setVisibility(View.GONE);
        assembly_layout.setVisibility(View.GONE);
        speed_layout.setVisibility(View.GONE);
        local_import.setVisibility(View.INVISIBLE);
        local_import_text.setVisibility(View.INVISIBLE);
        video_confirm.setVisibility(View.INVISIBLE);
        operation_layout.setVisibility(View.INVISIBLE);
        circle_big_white.setVisibility(View.INVISIBLE);
        // Detached while recording so taps and swipes cannot refocus or change the filter in the
        // middle of a segment.
        cameraView.setOnTouchListener(null);
        cameraView.setOnFilterChangeListener(null);
    }

    /**
     * Returns null when MediaInfo cannot prepare the video; otherwise it returns whatever path
     * LanSongMergeAV gives for the music and video combined. The music path is the first argument.
     */
    public String mergeAudio(String vok, String musicPath) {
        MediaInfo info = new MediaInfo(vok);
        if (info.prepare()) {
            LanSongMergeAV andVideo = new LanSongMergeAV();
            String result = andVideo.mergeAudioVideo(musicPath, vok);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the merge state from recordNodes and starts the segment chain. The checks in its
     * loop run on the calling thread, which is the UI thread for both callers.
     */
    public void mergeVideos() {
        // 开始分类视频
        segmentIndex = 0;
        validNodes.clear();
        speedVideoPaths.clear();
        filteredPaths.clear();

        // 过滤掉无效文件
        for (VideoNodeEntity entity : recordNodes) {
            File videoFile = new File(entity.getVideo_path());
            // A segment is kept only if its file exists and MediaInfo can prepare it, so missing
            // or broken files are dropped before any speed change.
            if (videoFile.exists()) {
                MediaInfo info = new MediaInfo(entity.getVideo_path());
                if (info.prepare()) {
                    validNodes.add(entity);
                }
            }
        }

        // Submitted to the executor, so it waits for any record loop still running there.
        executor.execute(mergeTask);
    }

    /**
     * Handles the segment at segmentIndex and resubmits mergeTask. Example with speeds [1.0, 2.0]:
     * index 0 is added as it is, index 1 is re-encoded to a new file, and at index 2 the paths are
     * filtered and concatenated.
     */
    public void processNextSegment() {
        if (segmentIndex < validNodes.size()) {
            VideoNodeEntity entity = validNodes.get(segmentIndex);
            // 速度为1，直接保存
            if (entity.getVideo_speed() == 1F) {
                // A 1.0x segment is used in place, with no new file, and the chain continues at
                // once.
                segmentIndex++;
                speedVideoPaths.add(entity.getVideo_path());
                executor.execute(mergeTask);
            } else { // 速度不为1，坐变速处理
                // The output name reuses the startTime and currentVideoPath fields, and onSuccess
                // reads currentVideoPath back. No other writer may change it until the callback
                // fires.
                startTime = System.currentTimeMillis();
                currentVideoName = getString(R.string.speed_) + startTime + ".mp4";
                currentVideoPath = (CommonUtilsKt.getCachePath() + File.separatorChar + currentVideoName);
                // Re-encodes the segment at its recorded speed; the chain goes on only from
                // onSuccess.
                VideoSpeedChanger.changeSpeed(entity.getVideo_path(), currentVideoPath, entity.getVideo_speed(), VideoSpeedChanger.Mode.ALL, new SpeedCallback() {
                    @Override
                    public void onFailure() {
                        // On failure the chain stops. segmentIndex is not advanced and concat is
                        // never submitted.
                        ToastUtils.showLong(R.string.base_tip_marge_video_fail);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onSuccess() {
                        // The index is advanced only after the output path is added, so
                        // speedVideoPaths keeps the same order as validNodes.
                        segmentIndex++;
                        speedVideoPaths.add(currentVideoPath);
                        executor.execute(mergeTask);
                    }

                });

            }
        } else {
            // 变速合并完成后，过滤处理后的视频路径 ：< 30K 不保存
            for (String path : speedVideoPaths) {
                File videoFile = new File(path);
                if (videoFile.exists()) {
                    long videoSize = videoFile.length();
                    DecimalFormat df = new DecimalFormat("#");
                    // The size in KB is rounded by DecimalFormat("#"). Example: 30,720 bytes gives
                    // 30 and is kept; 29,696 bytes gives 29 and is dropped.
                    int size = Integer.parseInt(df.format(videoSize / 1024.0d));
                    MediaInfo info = new MediaInfo(path);
                    if (size >= 30 && info.prepare()) {
                        filteredPaths.add(path);
                    }
                }
            }
            Log.i("petpet", "过滤后 变速视频个数：" + filteredPaths.size());
            // concatTask reads filteredPaths, which is complete at this point because this loop
            // ran on the same thread.
            executor.execute(concatTask);
        }

    }

    /**
     * Joins the filtered segments, then adds audio if any. cutMusicPath wins over musicUrl. The
     * final path is put in AppState.publishVideoPath before the preview opens, and every failure
     * branch only shows a toast and closes the dialog.
     */
    public void concatVideos(List<String> mergedPath) {
        if (mergedPath.size() > 0) {
            // 把生成的变速视频进行拼接
            VideoEditor editor = new VideoEditor();
            // The filtered paths are joined in list order, so the final video follows the order in
            // which the segments were recorded.
            String result = editor.executeConcatMP4(mergedPath.toArray(new String[mergedPath.size()]));
            MediaInfo info = new MediaInfo(result);
            // All three audio branches store the final path in AppState before openPreview,
            // because the play screen gets the video from there and not from the Intent.
            if (result != null && !result.isEmpty() && info.prepare()) {
                if (!cutMusicPath.isEmpty()) {
                    String mergeResult = mergeAudio(result, cutMusicPath);
                    if (mergeResult != null && !mergeResult.isEmpty()) {
                        File mergeFile = new File(mergeResult);
                        if (mergeFile.exists()) {
                            progressDialog.dismiss();
                            AppState.publishVideoPath = mergeResult;
                            openPreview();
                        } else {
                            ToastUtils.showLong(R.string.base_tip_marge_video_fail);
                            progressDialog.dismiss();
                        }

                    } else {
                        ToastUtils.showLong(R.string.base_tip_marge_video_fail);
                        progressDialog.dismiss();
                    }
                } else if (!musicUrl.isEmpty()) {
                    String mergeResult = mergeAudio(result, musicUrl);
                    if (mergeResult != null && !mergeResult.isEmpty()) {
                        File mergeFile = new File(mergeResult);
                        if (mergeFile.exists()) {
                            progressDialog.dismiss();
                            AppState.publishVideoPath = mergeResult;
                            openPreview();
                        } else {
                            ToastUtils.showLong(R.string.base_tip_marge_video_fail);
                            progressDialog.dismiss();
                        }

                    } else {
                        ToastUtils.showLong(R.string.base_tip_marge_video_fail);
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    AppState.publishVideoPath = result;
                    openPreview();
                }
            } else {
                ToastUtils.showLong(R.string.base_tip_marge_video_fail);
                progressDialog.dismiss();
            }
        } else {
            ToastUtils.showLong(R.string.base_tip_marge_video_fail);
            progressDialog.dismiss();
        }


    }

    /**
     * Puts the screen back to its state before recording. It clears the merge lists and counters
     * but not recordNodes or the files, which deleteFiles handles. The callers here pair it with
     * deleteFiles.
     */
    public void resetRecord() {
        /**
         * 初始化界面
         */
        segmentIndex = 0;
        validNodes.clear();
        speedVideoPaths.clear();
        filteredPaths.clear();

        totalDuration = 0;
        recordedTime = 0;

        // Music can be chosen again because no segment is left.
        choose_music.setClickable(true);
        choose_music.setImageResource(R.mipmap.yinfu3x);
        choose_music_text.setAlpha(1.0f);

        if (!cutMusicPath.isEmpty()) {
            cut_music.setClickable(false);
            cut_music.setImageResource(R.mipmap.fabu_yinyue_cut_half_alpha_2x);
            cut_music_text.setAlpha(0.5f);

            cut_music.setVisibility(View.VISIBLE);
            cut_music_text.setVisibility(View.VISIBLE);
        } else {
            cut_music.setVisibility(View.GONE);
            cut_music_text.setVisibility(View.GONE);
        }

        if (shotMode == 0) {
            shot_button.setVisibility(View.VISIBLE);
            touch_btn.setVisibility(View.INVISIBLE);
            shot_button.setImageResource(R.mipmap.fabu_danjipai2x);
        } else {
            shot_button.setVisibility(View.INVISIBLE);
            touch_btn.setVisibility(View.VISIBLE);
        }
        local_import.setImageResource(R.drawable.release_local_import_2x);

        video_confirm.setImageResource(R.mipmap.fabu_gouhei2x);


        // Runs after totalDuration is zeroed, so detachPresenter shows the import label and
        // operation layout again.
        detachPresenter();

        // Confirm is disabled after detachPresenter, and isConfirmEnabled is cleared below, so the
        // 5000 ms gate starts over.
        video_confirm.setClickable(false);
        progressbar.reset();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }

        isRecording = false;
        isPaused = false;
        isAutoPaused = false;
        isConfirmEnabled = false;
        isMerging = false;

        // Cleared so that a later preview cannot pick up a video from an earlier merge.
        AppState.publishVideoPath = null;

    }

    /**
     * With num 0 the trimmed music file is deleted and cutMusicPath cleared; any other value keeps
     * it. Segment files and speed-changed files are deleted and their lists cleared in both cases.
     */
    public void deleteFiles(int num) {
        if (num == 0) {
            if (!cutMusicPath.isEmpty()) {
                File music = new File(cutMusicPath);
                if (music.exists()) {
                    music.delete();
                }
                cutMusicPath = "";
            }
        }

        // Paths that are null, empty or already missing are skipped, so a second call on the same
        // data does no harm.
        if (recordNodes.size() > 0) {
            for (VideoNodeEntity entity : recordNodes) {
                // 不同视频的地址
                String vPath = entity.getVideo_path();
                if (vPath != null && !vPath.isEmpty()) {
                    File vFile = new File(vPath);
                    if (vFile.exists()) {
                        vFile.delete();
                    }
                }

            }
            recordNodes.clear();
        }

        // speedVideoPaths also holds the original paths of 1.0x segments, which may already be
        // deleted above; the exists check covers that.
        if (speedVideoPaths.size() > 0) {
            for (String vPath : speedVideoPaths) {
                if (vPath != null && !vPath.isEmpty()) {
                    File vFile = new File(vPath);
                    if (vFile.exists()) {
                        vFile.delete();
                    }
                }

            }
            speedVideoPaths.clear();
        }

    }

    /**
     * Always passes source 0 to showMergeState; the video path itself is already in AppState.
     */
    private void openPreview() {
        showMergeState(0);
    }

    /**
     * Every touch is passed to the camera view first. For the rear camera it returns true and, on
     * ACTION_UP, focuses at the touch point and shows the focus ring there.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        cameraView.handleTouch(event);
        // Returning false leaves front-camera touches unconsumed, with no focus.
        if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getRawX();
            float y = event.getRawY();
            float tmp = x;
            // Swaps the axes and scales each into the other's range. Example on 1080 x 1920: a raw
            // tap at (270, 960) gives x = 960·1080/1920 = 540 and y = (1080−270)·1920/1080 = 1440.
            x = y * AppUtils2.screenWidth / AppUtils2.screenHeight;
            y = (AppUtils2.screenWidth - tmp) * AppUtils2.screenHeight / AppUtils2.screenWidth;
            //聚焦
            Point point = new Point((int) x, (int) y);
            cameraView.focus(point, autoFocusCallback);
            // The focus ring is drawn at the raw screen point, not at the converted one.
            focusImageView.startFocus(new Point((int) event.getRawX(), (int) event.getRawY()));
        }

        return true;
    }

    /**
     * Shared by focusAtCenter and onTouch; the camera's result decides whether the ring shows
     * success or failure.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.e("hero", "----onAutoFocus====" + success);
            if (success) {
                focusImageView.onFocusSuccess();
            } else {
                focusImageView.onFocusFailed();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit path, including the dialog choices and RefreshEvent, so all of them
        // use the same exit animation.
        overridePendingTransition(0, R.anim.anim_out);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while recording. With more than one tick recorded and not paused, it
        // shows the same three-way dialog as cancel; with nothing recorded it closes normally.
        if (!isRecording) {
            if (totalDuration > frameInterval) {
                if (!isPaused) {
                    AlertDialogHelper.INSTANCE.showDialogWithThreeButtons(getString(R.string.base_notice), getString(R.string.confirm_remove_video), getString(R.string.out), getString(R.string.again_shot), getString(R.string.base_cancel), new NeutralDialogActionListener() {
                        @Override
                        public void onPositiveClick(AlertDialogFragment dialog, View view) {
                            // 将所有文件删除
                            deleteFiles(0);
                            resetRecord();
                            finish();
                        }

                        @Override
                        public void onNegativeClick(AlertDialogFragment dialog, View view) {
                            // 将所有文件删除并重拍
                            deleteFiles(1);
                            resetRecord();
                        }

                        @Override
                        public void onNeutralClick(AlertDialogFragment dialog, View view) {

                        }
                    }, getSupportFragmentManager(), "ShotPetActivity");
                }
            } else {
                super.onBackPressed();
            }

        }


    }

    @Override
    public void onFilterChange(FilterType type) {
        // The callback may arrive off the UI thread, so the label update is posted to the UI
        // thread.
        selfActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each of the ten named filters shows its own string, f1 to f10; any other type
                // hides the label.
                if (type == FilterType.WARM) {
                    filter_type.setText(selfActivity.getText(R.string.f1));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.ANTIQUE) {
                    filter_type.setText(selfActivity.getText(R.string.f2));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.INKWELL) {
                    filter_type.setText(selfActivity.getText(R.string.f3));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.BRANNAN) {
                    filter_type.setText(selfActivity.getText(R.string.f4));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.N1977) {
                    filter_type.setText(selfActivity.getText(R.string.f5));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.FREUD) {
                    filter_type.setText(selfActivity.getText(R.string.f6));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.HEFE) {
                    filter_type.setText(selfActivity.getText(R.string.f7));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.HUDSON) {
                    filter_type.setText(selfActivity.getText(R.string.f8));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.NASHVILLE) {
                    filter_type.setText(selfActivity.getText(R.string.f9));
                    filter_type.setVisibility(View.VISIBLE);
                } else if (type == FilterType.COOL) {
                    filter_type.setText(selfActivity.getText(R.string.f10));
                    filter_type.setVisibility(View.VISIBLE);
                } else { //正常
                    filter_type.setVisibility(View.GONE);
                }

                // Hides the label 1000 ms later through message 2.
                handler.sendEmptyMessageDelayed(2, 1000);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
        filter_tips.setText("<左右滑动选择滤镜>");
        filter_tips.setVisibility(View.VISIBLE);
        // The swipe hint is shown on every resume and hidden 5000 ms later through message 3.
        handler.sendEmptyMessageDelayed(3, 5000);
        // Resumes only a recording that onPause paused itself. Clearing isAutoPaused lets the
        // record loop count time again.
        if (isRecording) {
            if (isAutoPaused) {
                cameraView.resumeRecord(true);
                isAutoPaused = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isRecording) {
            if (!isPaused) {
                // Paused before cameraView.onPause so the segment is paused while the camera is
                // still open; isAutoPaused also stops the loop from counting time in the
                // background.
                cameraView.pauseRecord(true);
                isAutoPaused = true;
            }
        }
        cameraView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times while the activity lives, so it registers only once;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Default thread mode, so it runs on the posting thread. It expects music to be non-null,
     * which holds when trimming was opened from cut_music.
     */
    @Subscribe
    public void onMessageEvent(CutAudioEvent event) throws IOException {
        // Only tag 0 is handled, which matches the tag this screen passes to CutMusicActivity.
        if (event.getTag() == 0) {
            music.setMusic_start(event.getStart());
            music.setMusic_end(event.getEnd());
            cutMusicPath = event.getPath();
            if (!cutMusicPath.isEmpty()) {
                if (mediaPlayer != null) {
                    // The old player is released before a new one is built on the trimmed file, so
                    // only one player is ever held.
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(cutMusicPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
            }
        }

    }

    /**
     * Runs on the main thread because it touches views. Count 0 means a track was picked from the
     * music store opened with tag 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicCount event) throws IOException {
        if (event.getCount() == 0) {
            music = event.getMusic();
            music.setMusic_start(0);
            music.setMusic_end(15);
            musicUrl = music.getMusic_url();

            // A new track drops any earlier trim, so musicUrl is used until the next
            // CutAudioEvent.
            cutMusicPath = "";

            cut_music.setClickable(true);
            cut_music.setImageResource(R.mipmap.fabu_jianyinyue2x);
            cut_music_text.setAlpha(1.0F);

            cut_music.setVisibility(View.VISIBLE);
            cut_music_text.setVisibility(View.VISIBLE);

            background_music.setVisibility(View.VISIBLE);
            background_music.setText(music.getMusic_name());
            if (!musicUrl.isEmpty()) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(musicUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
            }
        }

    }

    /**
     * Deletes the trimmed music and any segment files, then closes the screen.
     */
    @Subscribe
    public void onMessageEvent(RefreshEvent event) {
        //删除多余文件
        deleteFiles(0);
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The lamp is turned off whenever the screen stops, and the icon is set back to off.
        cameraView.closeFlash();
        open_flash_lamp.setImageResource(R.mipmap.fabu_shanguangdeng2x);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running record loop; its InterruptedException is caught inside
        // recordTask.
        executor.shutdownNow();
        if (cameraView != null) {
            cameraView.release();
        }
        if (handler != null) {
            // Removes pending delayed messages 2, 3 and 6 so they cannot touch views or start a
            // merge after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored; only request code 104 is handled.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 104:
                if (presenter != null) {
                    String intentMusicPath = "";
                    // Passes the same music the merge would use, preferring the trimmed file over
                    // the full URL, or an empty string if there is none.
                    if (!cutMusicPath.isEmpty()) {
                        intentMusicPath = cutMusicPath;
                    } else if (!musicUrl.isEmpty()) {
                        intentMusicPath = musicUrl;
                    }
                    presenter.handleVideoIntent(data, intentMusicPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the play screen for the finished video; each result goes through the same Intent
     * whatever videoSource holds.
     */
    @Override
    public void showMergeState(int videoSource) {
        // Every result opens the same play screen. The type, topic and music from the starting
        // Intent are passed on; the video itself is in AppState.publishVideoPath.
        Intent it = new Intent(selfActivity, PetVideoPlayActivity.class);
        it.putExtra("video_source", videoSource);
        it.putExtra("pub_type", pubType);
        it.putExtra("topic_id", topicId);
        it.putExtra("topic_name", topicName);
        it.putExtra("music", music);
        startActivity(it);
    }

    @Override
    public void hideLoading() {
        // Dismisses only a fragment that is currently added, so calling it when nothing is shown
        // does nothing.
        if (loadingFragment != null && loadingFragment.isAdded()) {
            loadingFragment.dismiss();
        }
    }
}
