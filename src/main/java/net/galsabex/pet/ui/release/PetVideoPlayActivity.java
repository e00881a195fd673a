/*
 * Previews the video at AppState.publishVideoPath on a looping player before the user moves on to
 * publishing. initData sets up the player through GSYVideoOptionBuilder, starts it, and wires the
 * back and next buttons. onDestroy frees the player through VideoManager under the class-name key
 * that was also given as the play tag.
 */
package net.galsabex.pet.ui.release;

import android.content.Intent;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BasisActivity;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.video.SimpleVideoPlayer;
import net.galsabex.pet.video.VideoManager;

/**
 * Plays the shot or imported video (its path is in AppState.publishVideoPath) before it is
 * published. "Next" opens the release screen with the extras this screen was started with:
 * video_source, pub_type, topic_id, topic_name and music.
 */
public class PetVideoPlayActivity extends BasisActivity {

    private SimpleVideoPlayer videoPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_video_play;
    }

    @Override
    protected void initData() {
        videoPlayer = findViewById(R.id.video_player);
        // Touch gestures and caching are off and looping is on, so the clip simply repeats as a
        // preview; the play tag is this class name, the same key onDestroy passes to VideoManager.
        new GSYVideoOptionBuilder().setIsTouchWiget(false)
                .setUrl(AppState.publishVideoPath)
                .setCacheWithPlay(false)
                .setPlayTag(PetVideoPlayActivity.class.getName())
                .setLooping(true)
                .build(videoPlayer);
        videoPlayer.startPlayLogic();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_next_step).setOnClickListener(v -> {
            Intent intent = new Intent(this, ReleaseActivityKt.class);
            // putExtras(getIntent()) copies every extra of the starting intent, so the release
            // screen gets the same set without naming each one; finish() then drops this preview
            // from the back stack.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Release and removal use the same class-name key given to setPlayTag in initData; any
        // other key would not match the player built there.
        VideoManager.releaseByKey(PetVideoPlayActivity.class.getName());
        VideoManager.removeByKey(PetVideoPlayActivity.class.getName());
        super.onDestroy();
    }
}
