/*
 * Reports how long a video was played to the statistics endpoint, at most once for the same video
 * in a row. A lazily created singleton holds the last reported id, and reportPlay skips a call
 * with that same id. It formats the duration as minutes and seconds and adds the saved auth token
 * when one is present. It then fires the request and ignores both its result and its errors. reset
 * clears the id so the same video can be reported again.
 */
package net.galsabex.pet.stats;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.network.ApiClient;


/**
 * 播放时长上报
 */
public class PlayTimeReporter {

    private static PlayTimeReporter instance;

    /** 上一个已上报的 worksId，用于去重 */
    private String lastWorksId = "";

    private PlayTimeReporter() {
    }

    public static PlayTimeReporter getInstance() {
        if (instance == null) {
            synchronized (PlayTimeReporter.class) {
                if (instance == null) {
                    instance = new PlayTimeReporter();
                }
            }
        }
        return instance;
    }

    /** 重置去重状态 */
    public void reset() {
        lastWorksId = "";
    }

    /**
     * 上报播放时长
     *
     * @param worksId          视频id
     * @param durationMillis   播放时长（毫秒）
     */
    @SuppressLint("CheckResult")
    public void reportPlay(String worksId, int durationMillis) {
        // 相同视频不重复上报
        if (lastWorksId.equals(worksId)) {
            return;
        }
        // The id is recorded before the request is sent, so a failed request is not retried for
        // the same video.
        lastWorksId = worksId;

        String formatted = formatDuration(durationMillis);

        Map<String, Object> params = new HashMap<>(10);
        params.put("works_video_id", worksId);
        params.put("play_time", formatted);

        String authToken = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(authToken)) {
            params.put("auth_token", authToken);
        }

        ApiClient.request("2.3.0", "statis/works_play_incrby", params)
                .subscribe(o -> {
                }, o -> {
                });
    }

    /**
     * 将毫秒转为 "分钟:秒" 格式
     *
     * @param milliseconds 毫秒数
     */
    public static String formatDuration(long milliseconds) {
        // Worked example: 125400 ms gives 125 whole seconds, which is 2 minutes. The remaining
        // 5400 ms becomes 5.4, rounded to 5 seconds, so the result is "02:05". Minutes are not
        // capped at 59.
        long totalSeconds = milliseconds / 1000;
        long minutes = totalSeconds / 60;
        long seconds = Math.round((float) (milliseconds % 60000) / 1000.0f);
        StringBuilder sb = new StringBuilder();
        if (minutes < 10) {
            sb.append("");
            sb.append("0");
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }
}
