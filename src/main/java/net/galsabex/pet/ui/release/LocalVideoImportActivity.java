/*
 * Shows the device's local videos in a three-column grid and starts PetVideoPlayActivity with the
 * clip the user picks. initData reads optional music, a background music uri and topic id and name
 * from the launching intent. It then starts a thread that loads the list through LoadingManager
 * and signals the main-thread handler with 0 when videos exist, or 1 otherwise. Only message 0
 * builds the grid. A click rejects short clips and merges the chosen music into the video when
 * music is set. It then stores the resulting path in AppConstants.videoPath, notifies
 * LoadingManager and opens the player. A FinishPageEvent on EventBus closes the screen.
 */
package net.galsabex.pet.ui.release;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansosdk.videoeditor.LanSongMergeAV;
import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.bean.VideoEntity;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.event.FinishPageEvent;
import net.galsabex.pet.ui.release.adapter.LocaVideoAdapter;
import net.galsabex.pet.utils.LoadingDialog;
import net.galsabex.pet.utils.LoadingManager;
import net.galsabex.pet.weight.SpacingItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalVideoImportActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.local_video)
    RecyclerView local_video;
    /**
     * Kept so the anonymous runnable, handler and click listener can pass the activity as a
     * context.
     */
    private LocalVideoImportActivity activity = this;
    /**
     * Written by the loader thread before it posts message 0, then read on the main thread by the
     * grid build and by each click.
     */
    List<VideoEntity> videos;
    /**
     * One dialog instance is reused for every merge in this screen.
     */
    LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * 选择的音乐信息
     */
    public Music music = null;
    /**
     * initData overwrites this with the intent extra, which is null when the caller did not supply
     * it.
     */
    public String bgMusicUri = "";

    private String topicId = "";
    private String topicName = "";
    /**
     * Runs on its own thread and hands the result to the handler on the main thread.
     */
    private Runnable loadVideosTask =
            new Runnable() {
                @Override
                public void run() {
                    videos = LoadingManager.getInstance().getLocalVideos(activity);
                    if (videos != null && videos.size() > 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread and may touch views.
     */
    private Handler handler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Message 1, for an empty or null list, matches no case, so the
                        // RecyclerView is left without an adapter or layout manager.
                        case 0:
                            GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 3);
                            // The spacing is one dp converted to pixels, for example 3 px on a
                            // screen of density 3.
                            local_video.addItemDecoration(
                                    new SpacingItemDecoration(ConvertUtils.dp2px(1)));
                            local_video.setLayoutManager(mGridLayoutManager);
                            adapter = new LocaVideoAdapter();
                            adapter.setNewData(videos);
                            adapter.setOnItemClickListener(
                                    new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // position indexes the same list that setNewData gave
                                            // the adapter, so the entity matches the tapped cell.
                                            final VideoEntity entity = videos.get(position);
                                            // The integer division truncates: a duration of 4999
                                            // gives 4 and is rejected, while 5000 gives 5 and is
                                            // accepted.
                                            if ((int) (entity.getDuration() / 1000) < 5) {
                                                ToastUtils.showLong(R.string.base_tip_choose_video_too_short);
                                            } else {
                                                // Whether music is present, not bgMusicUri, decides
                                                // the merge; bgMusicUri is only passed on as the
                                                // audio source.
                                                if (music != null) {
                                                    // 合并音频文件
                                                    loadingDialog
                                                            .setContext(activity)
                                                            .setMessage(getString(R.string.replace_bg_music_ing))
                                                            .setCancelable(false)
                                                            .show();
                                                    // The merge runs synchronously inside this click,
                                                    // and its null or empty result is treated as
                                                    // failure.
                                                    String mergePath = mergeBgMusic(entity.getPath(), bgMusicUri);
                                                    // If the merge fails, the player is not started.
                                                    if (mergePath == null || mergePath.isEmpty()) {
                                                        ToastUtils.showLong(R.string.base_tip_marge_video_fail);
                                                        loadingDialog.dismiss();
                                                        return;
                                                    } else {
                                                        // A non-empty result is still checked on disk,
                                                        // because a path alone does not prove the merged
                                                        // file was written.
                                                        File file = new File(mergePath);
                                                        if (file.exists()) {
                                                            AppConstants.videoPath = mergePath;
                                                        } else {
                                                            ToastUtils.showLong(R.string.base_tip_marge_video_fail);
                                                            loadingDialog.dismiss();
                                                            return;
                                                        }
                                                    }
                                                } else {
                                                    AppConstants.videoPath = entity.getPath();
                                                }
                                                // The field is set at construction and never
                                                // reassigned here, so this check passes. In the
                                                // no-music branch the dialog was not shown before
                                                // this dismiss.
                                                if (loadingDialog != null) {
                                                    loadingDialog.dismiss();
                                                }
                                                // This runs on every accepted click whose merge, if
                                                // any, gave a file.
                                                LoadingManager.getInstance().onVideoSelected(AppConstants.videoPath);

                                                Intent in = new Intent(activity, PetVideoPlayActivity.class);
                                                // Fixed flags for the player screen; the selected
                                                // path itself is not put in the intent.
                                                in.putExtra("video_source", 1);
                                                in.putExtra("pub_type", 1);
                                                if (music != null) {
                                                    // music came from getSerializableExtra, so it is
                                                    // forwarded as the same Serializable extra.
                                                    in.putExtra("music", music);
                                                }

                                                // Topic extras are forwarded exactly as received,
                                                // including null when the caller gave none.
                                                in.putExtra("topic_id", topicId);
                                                in.putExtra("topic_name", topicName);
                                                startActivity(in);
                                            }
                                        }
                                    });
                            local_video.setAdapter(adapter);
                            break;
                    }
                }
            };
    private LocaVideoAdapter adapter;

    @OnClick(R.id.ib_toolbar_left)
    void back() {
        // Closes the screen without setting a result, unlike the list screen's back.
        finish();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video_import;
    }

    @Override
    protected void initData() {
        // 获取音乐
        Intent in = this.getIntent();
        // music stays null when the extra is absent, which later skips the merge branch.
        Serializable serializableExtra = in.getSerializableExtra("music");
        if (serializableExtra != null) {
            music = (Music) serializableExtra;
        }
        bgMusicUri = in.getStringExtra("bg_music_uri");
        topicId = in.getStringExtra("topic_id");
        topicName = in.getStringExtra("topic_name");

        tv_toolbar_title.setText(getString(R.string.local_import));

        // The media query runs on its own thread, off the main thread.
        new Thread(loadVideosTask).start();
    }

    @Subscribe
    public void onMessageEvent(FinishPageEvent event) {
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times in one lifetime. The isRegistered check avoids registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops a grid build still queued, so it does not touch views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unregistering only in onDestroy keeps the screen subscribed while stopped, so a
        // FinishPageEvent can still close it from the back stack.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 合并音视频 Merge audio and video files
     *
     * @param videoPath 视频文件的地址
     * @param musicPath 音频文件的地址
     * @return 合成后文件的地址
     */
    public String mergeBgMusic(String videoPath, String musicPath) {
        // A merge is attempted only when prepare() on the video's MediaInfo returns true;
        // otherwise null is returned and the caller reports failure.
        MediaInfo info = new MediaInfo(videoPath);

        if (info.prepare()) {
            LanSongMergeAV mer_av = new LanSongMergeAV();
            // The audio path comes first and the video path second. The returned output path is
            // handed back unchanged.
            String mp4 = mer_av.mergeAudioVideo(musicPath, videoPath);
            return mp4;
        }

        return null;
    }
}
