/*
 * Lets the user scroll over a track to choose where its music starts. initData reads the extras,
 * measures the track in whole seconds and builds a horizontal list with one bar per second. The
 * scroll listener turns the first visible bar into startSecond and refreshes the label. onClick
 * sends the start, a capped end, the tag and the path, then closes.
 */
package net.galsabex.pet.ui.release;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BasisActivity;
import net.galsabex.pet.event.CutAudioEvent;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.weight.cutmusic.CutMusicRecycleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the stretch of the chosen music that plays under the video (extras "tag" and
 * "music_uri"). The list runs over the track one row per second; the first visible second is the
 * start and the stretch lasts at most 15 s, the recording limit. The range goes back to the
 * shooting screen as a CutAudioEvent with the track's path.
 */
public class CutMusicActivity extends BasisActivity {

    CutMusicRecycleView mRecyclerView;
    TextView start_cut_time;

    /**
     * Read from the extras and only passed back in CutAudioEvent.
     */
    private int tag;
    private String musicUri;
    private int durationSeconds;
    private int startSecond = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cut_music;
    }

    @Override
    protected void initData() {
        tag = getIntent().getIntExtra("tag", 0);
        musicUri = getIntent().getStringExtra("music_uri");
        // This must run before the adapter is set, because getItemCount returns durationSeconds.
        durationSeconds = readDurationSeconds(musicUri);
        showStart();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new SecondAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                // NO_POSITION comes back when the list has no rows; the label only changes when
                // the first visible second moves.
                if (first != RecyclerView.NO_POSITION && first != startSecond) {
                    startSecond = first;
                    showStart();
                }
            }
        });
    }

    void onClick(View view) {
        // Start 10 on a 187 s track gives 10..25, while start 180 gives 180..187, the track end.
        int endSecond = Math.min(startSecond + 15, durationSeconds);
        EventBus.getDefault().post(new CutAudioEvent(tag, startSecond, endSecond, musicUri));
        finish();
    }

    private void showStart() {
        // Seconds are turned into milliseconds for formatDuration, so 25 becomes 25000.
        start_cut_time.setText(CommonUtils.instance.formatDuration(startSecond * 1000));
    }

    private static int readDurationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is in milliseconds, so "187500" becomes 187 and the half second
            // is dropped. No value gives 0 seconds, and so an empty list.
            return duration == null ? 0 : Integer.parseInt(duration) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release is called on every path, and its own exceptions are swallowed so they cannot
            // replace the returned duration.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private class SecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View bar = new View(parent.getContext());
            // Each second is a 4 dp bar plus a 6 dp right margin, so one second of track takes 10
            // dp of scrolling.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ConvertUtils.dp2px(4f), ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = ConvertUtils.dp2px(6f);
            bar.setLayoutParams(params);
            bar.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.base_yellow));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(bar) {
            };
        }

        /**
         * All bars look the same, so there is nothing to bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return durationSeconds;
        }
    }
}
