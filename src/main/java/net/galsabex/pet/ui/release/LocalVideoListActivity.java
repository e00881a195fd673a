/*
 * Lets the user pick one local video and returns to the caller with a result code. Code 0 follows
 * a valid pick whose path is stored in AppConstants.videoPath; code 1 follows the toolbar back
 * button or the system back key. Videos load as on the import screen: a thread fetches them
 * through LoadingManager, and handler message 0 builds a three-column grid on the main thread. It
 * reuses the import screen's layout but has no music merge and no EventBus subscription.
 */
package net.galsabex.pet.ui.release;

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

import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.VideoEntity;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.ui.release.adapter.LocaVideoAdapter;
import net.galsabex.pet.utils.LoadingManager;
import net.galsabex.pet.weight.SpacingItemDecoration;

public class LocalVideoListActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.local_video)
    RecyclerView local_video;
    /**
     * Kept so the anonymous runnable and handler can pass the activity as a context.
     */
    private LocalVideoListActivity activity = this;
    List<VideoEntity> videos;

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
     * Bound to the main looper by the no-argument constructor, so the grid is built on the main
     * thread.
     */
    private Handler handler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Message 1, sent when no videos are found, matches no case and leaves the
                        // grid empty.
                        case 0:
                            GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 3);
                            local_video.addItemDecoration(
                                    new SpacingItemDecoration(ConvertUtils.dp2px(1)));
                            local_video.setLayoutManager(mGridLayoutManager);
                            adapter = new LocaVideoAdapter();
                            adapter.setNewData(videos);
                            adapter.setOnItemClickListener(
                                    new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            VideoEntity entity = videos.get(position);
                                            // Truncating division: 4999 gives 4 and is rejected
                                            // with a toast, while 5000 gives 5 and is accepted.
                                            if ((int) (entity.getDuration() / 1000) < 5) {
                                                ToastUtils.showLong(R.string.base_tip_choose_video_too_short);
                                            } else {
                                                // The path is stored before setResult(0), so a
                                                // caller handling code 0 finds it already set.
                                                AppConstants.videoPath = entity.getPath();
                                                setResult(0);
                                                finish();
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
        // Result 1 marks a cancel, both here and in onBackPressed.
        setResult(1);
        finish();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        // Shares the import screen's layout, so both screens bind the same view ids.
        return R.layout.activity_local_video_import;
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.video));

        // The query runs off the main thread, and the handler builds the grid when it finishes.
        new Thread(loadVideosTask).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops a grid build still queued, so it does not touch views after destroy.
        if (handler != null) {
            // Drops a grid build still queued, so it cannot touch views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed(), which finishes the activity.
        setResult(1);
        super.onBackPressed();
    }
}
