/*
 * Collects the app's helper routines behind one lazily created instance: formatters for numbers,
 * times and masked text; probes for the camera, video metadata and HEVC tracks; upload helpers
 * that send a file through the Qiniu UploadManager and report progress and outcome to a caller's
 * Handler as Message codes; and builders that turn bracketed emoticon codes in comment text into
 * image spans. For emoticons, buildEmotionText or showCommentText takes each code in
 * R.array.emotion_array, passes it to applyEmotionSpans, and that method uses indexesOf to find
 * every occurrence. Shared state is small: lastThrottleTime on the singleton backs
 * isIntervalElapsed, and extractVideoMetadata writes its results into static AppState fields. Two
 * notification checks reach hidden platform members by reflection and return different answers
 * when that fails.
 */
package net.galsabex.pet.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SPUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.dorvovex.common.BaseApplication;
import com.dorvovex.common.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.EmotionEntity;
import net.galsabex.pet.bean.TopicListEntity;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.ui.user.login.LoginActivity;
import net.galsabex.pet.utils.custom.DrawableSpan;

import org.json.JSONObject;

/**
 * Only lastThrottleTime is mutable instance state. Every other method reads only its arguments,
 * resources or system services, so callers reach them through getInstance(), except
 * isCameraAvailable, which is static.
 */
public class PetUtils {
    /**
     * Holds the epoch milliseconds of the latest isIntervalElapsed call, whatever that call
     * returned. It starts at 0, so the first call passes for any realistic interval.
     */
    private long lastThrottleTime = 0;//上一次点击的时间
    private static PetUtils instance;
    private PetUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. Because
     * lastThrottleTime lives on it, every caller of isIntervalElapsed shares one throttle clock.
     */
    public static PetUtils getInstance() {

        if (instance == null) {
            instance = new PetUtils();
        }
        return instance;
    }


    /**
     * 检测Camera是否可用
     * 能够打开时返回true；否则返回false
     */
    public static boolean isCameraAvailable(){
        // Tries camera 0 and reads then writes back its parameters. Any exception is swallowed,
        // and the result depends only on whether open returned a camera.
        Camera camera = null;
        try {
            camera = Camera.open(0);
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
        // An exception thrown after open succeeded still leaves camera set, so the result is true
        // in that case. The camera is always released before returning, so the caller is never
        // left holding it.
        if (camera != null) {
            camera.release();
            return true;
        } else {
            return false;
        }
    }

    public int getConstellationIndex(String zodiacSign) {
        // Unmatched input falls through to 11, the index of the last sign. Null, an empty string
        // and the twelfth sign's name all give 11.
        int index = 11;
        // The branches run in zodiac order from 0 to 10, and getConstellationIcon uses the same
        // order for its images.
        if ("白羊座".equals(zodiacSign)) {
            index = 0;
        } else if ("金牛座".equals(zodiacSign)) {
            index = 1;
        } else if ("双子座".equals(zodiacSign)) {
            index = 2;
        } else if ("巨蟹座".equals(zodiacSign)) {
            index = 3;
        } else if ("狮子座".equals(zodiacSign)) {
            index = 4;
        } else if ("处女座".equals(zodiacSign)) {
            index = 5;
        } else if ("天秤座".equals(zodiacSign)) {
            index = 6;
        } else if ("天蝎座".equals(zodiacSign)) {
            index = 7;
        } else if ("射手座".equals(zodiacSign)) {
            index = 8;
        } else if ("魔羯座".equals(zodiacSign)) {
            index = 9;
        } else if ("水瓶座".equals(zodiacSign)) {
            index = 10;
        }

        return index;
    }

    public String readAssetFile(Context context, String fileName) {
        // readLine removes line terminators, so the result is every line joined with no newline
        // between them. That is harmless for JSON but would merge lines of plain text.
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager asset = context.getAssets();       // 获得assets资源管理器
            InputStream input = asset.open(fileName);       // 使用IO流读取json文件内容
            BufferedReader br = new BufferedReader(new InputStreamReader(input));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @SneakyThrows
    public void extractVideoMetadata(String videoPath) {
        // Writes rotation (degrees), width, height and duration (milliseconds) into AppState.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // With a null path the data source is never set, so the extraction below fails and the
            // catch skips every AppState write.
            if (videoPath != null) {
                retriever.setDataSource(videoPath);
            }
            // Extract metadata of interest
            AppState.publishVideoRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            AppState.publishVideoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            AppState.publishVideoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            AppState.publishVideoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            // Failures are ignored
        } finally {
            // Runs on success and on failure alike, so the native retriever is freed on every
            // path.
            retriever.release();
        }
    }

    public  String buildMusicPath(String musicPath) {
        // The stored user_id is read fresh on each call, so the key reflects whoever is signed in
        // at that moment.
        String userId = SPUtils.getInstance().getString("user_id");
        // The key has the form music/<currentMillis>_<userId>_<md5 of path>.mp3. The timestamp
        // makes two uploads of the same local file get different keys.
        StringBuilder builder = new StringBuilder()
                .append("music/")
                .append(System.currentTimeMillis())
                .append("_")
                .append(userId)
                .append("_")
                .append(Md5Utils.md5(musicPath))
                .append(".mp3");
        return builder.toString();
    }

    public String buildVideoPath(String videoPath) {
        String userId = SPUtils.getInstance().getString("user_id");
        // Uses the same key layout as buildMusicPath, under videos/ with an .mp4 extension.
        StringBuilder builder = new StringBuilder()
                .append("videos/")
                .append(System.currentTimeMillis())
                .append("_")
                .append(userId)
                .append("_")
                .append(Md5Utils.md5(videoPath))
                .append(".mp4");
        return builder.toString();
    }

    public String formatPlayCount(String playCount) {
        // Any fraction in the input is cut off before parsing, so "123.7" counts as 123.
        if (playCount.contains(".")) {
            playCount = playCount.split("\\.")[0];
        }
        double number = Double.parseDouble(playCount);

        // Counts of 10000 and above are shown in units of 万 (ten thousand), rounded down to one
        // decimal. For example, 12345 becomes 1.2345 and formats as "1.2".
        if (number >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            playCount = decimalFormat.format(number / 10000);
        }
        // Only the 万 branch can still contain a dot at this point, because the earlier split
        // removed any fraction. So the suffix is added exactly for large counts: 20000 gives
        // "2.0", which becomes "2万", and 12345 gives "1.2万".
        if (playCount.contains(".")) {
            if (playCount.split("\\.")[1].equals("0")) {
                playCount = playCount.split("\\.")[0];
            }
            playCount += "万";
        }
        return playCount;
    }

    /**
     * Cuts the value to at most two decimals without rounding, then drops trailing zeros. For
     * example, "3.456" gives "3.45", "3.40" gives "3.4", "3.00" gives "3", and "3.5" is returned
     * unchanged.
     */
    public String trimDecimalZeros(String input) {
        // 判断字符串中是否包含小数点
        if (input.contains(".")) {
            String decimalPart = input.split("\\.")[1];
            // 判断小数部分是否有两位数字
            if (decimalPart.length() > 1) {
                String integerPart = input.split("\\.")[0];
                decimalPart = decimalPart.substring(0, 2);
                // 判断小数第二位是否为零
                char[] chars = decimalPart.toCharArray();
                if (chars[1] == '0') {
                    // 判断小数第一位是否为零
                    if (chars[0] == '0') {
                        // 都为零，直接返回整数部分
                        return integerPart;
                    } else {
                        // 只有小数第二位为零，返回整数部分和小数第一位
                        return integerPart + "." + chars[0];
                    }
                } else {
                    // 小数第二位不为零，返回整数部分和小数部分
                    return integerPart + "." + decimalPart;
                }
            } else {
                // A single decimal digit is kept unless it is 0, so "7.0" becomes "7" and "7.5"
                // stays "7.5".
                if (decimalPart.equals("0")) {
                    input = input.split("\\.")[0];
                }
            }
        }
        return input;
    }

    /**
     * 脱敏电话号码
     */
    public String maskPhoneNumber(String phone) {
        //判断字符非空
        if (phone.isEmpty() || phone.length() != 11) {
            // Only strings of exactly 11 characters are masked, and anything else is returned
            // unchanged. The isEmpty test is already covered by the length test.
            return phone;
        }
        //字符串脱敏处理
        return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
    }

    /**
     * 保留首字符，其余字符替换成“*”
     */
    public String maskFirstCharacter(String username) {
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        // 将用户名的第一个字符提取出来
        String firstChar = username.substring(0, 1);

        // 获取用户名的长度
        int length = username.length();

        // 将用户名的其他字符替换成“*”
        for (int i = 0; i < length - 1; i++) {
            firstChar += "*";
        }
        return firstChar;
    }

    /**
     * Returns false as soon as any track's MIME type is HEVC, and true otherwise, including for a
     * file with no tracks. An IOException while opening the file is printed rather than rethrown.
     */
    public boolean isNotHevcVideo(String pathName) {
        boolean flag = true;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(pathName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int trackCount = mediaExtractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(mime)) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    public SpannableString buildEmotionText(String comment) {
        // The text of the comment is not changed. Image spans are only laid over each emoticon
        // code, so copying the result still yields the bracketed codes.
        SpannableString spannableString = new SpannableString(comment);

        // Every code in this resource array must match one of the branches in applyEmotionSpans,
        // or drawing its image fails there.
        String[] emotionArray = BaseApplication.instance.getResources().getStringArray(R.array.emotion_array);
        for (String emotion : emotionArray) {
            applyEmotionSpans(BaseApplication.instance, spannableString, comment, emotion);
        }
        return spannableString;
    }

    /**
     * Uses the same sign order as getConstellationIndex. Unmatched input, including null, gets the
     * twelfth sign's image.
     */
    public int getConstellationIcon(String star) {
        if ("白羊座".equals(star)) {
            return R.drawable.img_constellation_aries_2x;
        } else if ("金牛座".equals(star)) {
            return R.drawable.img_constellation_taurus_2x;
        } else if ("双子座".equals(star)) {
            return R.drawable.img_constellation_gemini_2x;
        } else if ("巨蟹座".equals(star)) {
            return R.drawable.img_constellation_cancer_2x;
        } else if ("狮子座".equals(star)) {
            return R.drawable.img_constellation_leo_2x;
        } else if ("处女座".equals(star)) {
            return R.drawable.img_constellation_virgo_2x;
        } else if ("天秤座".equals(star)) {
            return R.drawable.img_constellation_libra_2x;
        } else if ("天蝎座".equals(star)) {
            return R.drawable.img_constellation_scorpio_2x;
        } else if ("射手座".equals(star)) {
            return R.drawable.img_constellation_sagittarius_2x;
        } else if ("魔羯座".equals(star)) {
            return R.drawable.img_constellation_capricorn_2x;
        } else if ("水瓶座".equals(star)) {
            return R.drawable.img_constellation_aquarius_2x;
        } else
            return R.drawable.img_constellation_pisces_2x;
    }


    /**
     * Android sdk passive checker for POST_NOTIFICATION rule.
     *
     * @param context Android context created for this app.
     * @return Does this app has permission for POST_NOTIFICATION.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("ConstantConditions")
    public boolean isPostNotificationAllowed(Context context) {
        // Stays false unless the reflective call succeeds and reports MODE_ALLOWED. Any failure in
        // the lookup or invocation is printed and reported as not allowed.
        boolean isAllowed = false;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // checkOpNoThrow with an int op code and the OP_POST_NOTIFICATION constant are not
            // part of the public SDK, so both are found by name at runtime.
            Class<?> appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod =
                    appOpsManagerClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            isAllowed = (Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return isAllowed;
    }

    public void openAppSettings(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme plus this app's package name makes the settings screen open on this
        // app's own details page.
        Uri uri = Uri.parse("package:" + mContext.getPackageName());
        intent.setData(uri);
        mContext.startActivity(intent);
    }


    /**
     * 跳转到登录界面
     */
    public void jumpToLogin(Activity activity) {
        Intent user_intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(user_intent);
        // Must come right after startActivity to affect that transition. Passing 0 gives the
        // outgoing screen no exit animation.
        activity.overridePendingTransition(R.anim.anim_in, 0);
    }

    /**
     * Reports to the handler with Message.what codes: 1 is progress with the percentage in arg1, 2
     * is success with a Bundle holding "key" and "response", and 100 is failure with a text
     * message in obj.
     */
    public void uploadMusic(Handler handler, File videoFile, String key, String token) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(videoFile, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    msg.what = 2;
                    bundle.putString("key", key);
                    bundle.putString("response", res.toString());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = "音乐文件上传失败";
                    handler.sendMessage(msg);
                }

                Logger.INSTANCE.logInfo("PetUtils.java", "音乐文件上传地址:  " + key + "   ResponseInfo:      " + info.toString() + "   上传是否成功：  " + info.isOK() + "     " + res);
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Message msg = new Message();
                msg.what = 1;
                // The upload percent is a fraction from 0 to 1, which is scaled and truncated:
                // 0.456 becomes 45.
                msg.arg1 = (int) (percent * 100);
                handler.sendMessage(msg);
            }
        }, null));
    }

    /**
     * 把时间按GMT+0转换为指定格式时间
     */
    public String formatUtcTime(long time, String formatType) {
        SimpleDateFormat zuluSDF = new SimpleDateFormat(formatType);
        zuluSDF.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds, which is
        // why the value is boxed.
        return zuluSDF.format(Long.valueOf(time));
    }

    /**
     * Uses a separate set of Message.what codes from uploadMusic: 3 is progress in arg1 and 4 is
     * success with the key in obj. Failure shares code 100 with music, so one handler can serve
     * both uploads and tell them apart except on failure.
     */
    public void uploadVideo(Handler handler, File videoFile, String key, String token) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(videoFile, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = key;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = "视频上传失败";
                    handler.sendMessage(msg);
                }

                Logger.INSTANCE.logInfo("PetUtils.java", "视频文件上传地址:  " + key + "   ResponseInfo:      " + info.toString() + "   上传是否成功：  " + info.isOK() + "     " + res);
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = (int) (percent * 100);
                handler.sendMessage(msg);
            }
        }, null));
    }


    public void copyToClipboard(Context context, String value) {
        // Uses the older android.text.ClipboardManager API, which stores only plain text.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(value);
    }

    /**
     * Returns a timer that has not been started: it runs 60 seconds with a tick every second once
     * the caller calls start(). The timer only makes the view clickable again at the end, so
     * disabling it while the countdown runs is up to the caller.
     */
    public CountDownTimer createVerifyCountDown(TextView tv_verify) {
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 59400 ms shows as 59.
                tv_verify.setText(App.getContext().getString(R.string.base_format_time_again_get_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tv_verify.setClickable(true);
                tv_verify.setText(App.getContext().getString(R.string.base_get_verify_code));
            }
        };
    }

    /**
     * 震动50毫秒
     */
    public void vibrate2() {
        // Uses the application context, so it works from any screen and needs no Activity.
        Vibrator vibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    public int getScreenWidth(Context context) {
        // This is the current width in pixels, so it changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns true when at least intervalMs has passed since the previous call. The timestamp is
     * updated on every call, including rejected ones, so steady tapping keeps the gate shut. With
     * intervalMs 500, taps at 300 ms and 600 ms after an accepted tap both return false, because
     * each is measured from the tap before it.
     */
    public boolean isIntervalElapsed(int intervalMs) {
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastThrottleTime >= intervalMs) {
            result = true;
        }
        lastThrottleTime = currentTime;
        return result;
    }


    /**
     * createTime is in seconds and is scaled to milliseconds. The pattern is applied in the
     * device's default time zone, and a pattern that is not valid throws instead of being caught.
     */
    public String formatTimestamp(long createTime, String patternType) {
        SimpleDateFormat sdf = new SimpleDateFormat(patternType);
        String date = sdf.format(createTime * 1000L);
        return date;
    }


    /**
     * Joins topic ids with "###". A trailing entry named "+ 添加话题" is left out. Lists with fewer
     * than two entries return an empty string.
     */
    public String joinTopicIds(List<TopicListEntity.ListBean> btList) {
        StringBuilder result = new StringBuilder();

        if (btList.size() > 1) {
            if ("+ 添加话题".equals(btList.get(btList.size() - 1).getTopic_name())) {
                for (int i = 0; i < btList.size() - 1; i++) {
                    result.append("###").append(btList.get(i).getTopic_id());
                }
            } else {
                for (TopicListEntity.ListBean topic : btList) {
                    result.append("###").append(topic.getTopic_id());
                }
            }
            // Removes the leading "###" added before the first id. For ids 5 and 9 followed by the
            // "+ 添加话题" entry, "###5###9" becomes "5###9".
            result = new StringBuilder(result.substring(3, result.length()));
            return result.toString();

        } else {
            return result.toString();
        }
    }

    /**
     * Follows the same rules as joinTopicIds but joins topic names, so the two outputs line up
     * entry for entry.
     */
    public String joinTopicNames(List<TopicListEntity.ListBean> btList) {
        StringBuilder result = new StringBuilder();

        if (btList.size() > 1) {
            if ("+ 添加话题".equals(btList.get(btList.size() - 1).getTopic_name())) {
                for (int i = 0; i < btList.size() - 1; i++) {
                    result.append("###").append(btList.get(i).getTopic_name());
                }
            } else {
                for (TopicListEntity.ListBean topic : btList) {
                    result.append("###").append(topic.getTopic_name());
                }
            }
            result = new StringBuilder(result.substring(3, result.length()));
            return result.toString();

        } else {
            return result.toString();
        }
    }


    /**
     * Takes seconds and drops any leftover seconds. For example, 3725 gives "01小时02分". Values
     * under 10 are padded to two digits, and hours of 100 or more print all their digits.
     */
    public String formatHoursMinutes(int songTime) {
        StringBuilder sb = new StringBuilder();
        Integer hours = songTime / 60 / 60;
        Integer minutes = (songTime / 60) % 60;
        if (hours < 10)
            sb.append("0");
        sb.append(hours).append("小时");
        if (minutes < 10)
            sb.append("0");
        sb.append(minutes).append("分");
        return sb.toString();
    }

    public byte[] bitmapToPngBytes(Bitmap bitmap,boolean recycle) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        // Recycling happens after compressing, so the bytes are complete. The caller must not use
        // the bitmap afterwards when recycle is true.
        if(recycle){
            bitmap.recycle();
        }
        byte[] byteArray = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  byteArray;
    }

    /**
     * Asks the hidden notification service through reflection whether this package may post
     * notifications. Any failure returns true, which is the opposite default from
     * isPostNotificationAllowed.
     */
    public boolean areNotificationsEnabled(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class<?> appOpsManager = notificationManager.getClass();
            // getService is not public on NotificationManager, so setAccessible is needed before
            // invoking it and before invoking the method it returns.
            Method _areNotificationsEnabledForPackage = appOpsManager.getDeclaredMethod("getService");
            _areNotificationsEnabledForPackage.setAccessible(true);

            Object service = _areNotificationsEnabledForPackage.invoke(notificationManager);
            Method method = service.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            method.setAccessible(true);
            return (boolean) method.invoke(service, pkg, uid);
        } catch (Exception e) {
            return true;
        }

    }


    /**
     * 获取文件大小（MB）
     */
    public double getFileSizeMb(File file) {
        double size = file.length();
        // Rounds to two decimals via a string: 1572864 bytes gives 1.50. The "#.00" pattern
        // renders sizes under 1 MB as ".xx", which Double.valueOf still parses. Fixed US symbols
        // keep the separator a dot whatever the device locale.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String fileSizeString = df.format(size / (1024 * 1024));
        return Double.valueOf(fileSizeString);
    }

    public boolean isAndroidOreoOrLater() {
        // True on API level 26 and above.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    public void restartLottie(LottieAnimationView lottieAnimationView) {
        // A null view is a no-op, so callers may pass a view that has not been set up yet.
        if (lottieAnimationView == null) {
            return;
        }
        // Stops a running animation first so the playAnimation call below starts a fresh run. A 50
        // ms vibration comes before each play.
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
        vibrate2();
        lottieAnimationView.playAnimation();
    }


    /*返回格式化后的时间*/
    public String formatUnixTime(long unixSeconds, String patternType) {

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternType);
            Date date = new Date(unixSeconds * 1000L); // *1000 是为了转换为毫秒
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isSameDay(long test, long base) {
        // Both values are in seconds. They match when their yyyy-MM-dd dates in the device time
        // zone match, so 0 and 86399 count as the same day only where that zone is UTC.
        if (formatTimestamp(test, "yyyy-MM-dd").equals(formatTimestamp(base, "yyyy-MM-dd")))
            return true;
        return false;
    }

    public void adjustHeightToLastLine(TextView textView) {
        // Posted so that it runs after layout, when the line count, the Layout and the measured
        // height are all available.
        textView.post(new Runnable() {

            @Override
            public void run() {
                Rect bounds = new Rect();
                Layout layout;
                int line;
                ViewGroup.LayoutParams params;
                // The value is -1 when the view has no laid-out lines, which sends it to the
                // wrap_content branch.
                line = textView.getLineCount() - 1;
                params = textView.getLayoutParams();
                if (line >= 0) {

                    layout = textView.getLayout();
                    // Fills bounds with the last line's rectangle and returns that line's baseline
                    // y.
                    int lineBounds = textView.getLineBounds(line, bounds);

                    int paramsHeight = textView.getMeasuredHeight();
                    int fontHeight = layout.getHeight();
                    int padding = textView.getPaddingTop()
                            + textView.getPaddingBottom();

                    params = textView.getLayoutParams();
                    // The trim only applies when the view is exactly as tall as its text plus
                    // padding. Any other height is reset to wrap_content.
                    if (paramsHeight - padding == fontHeight) {
                        // This is the space between the bottom of the last line's bounds and its
                        // baseline plus descent. For example, bottom 120, baseline 100 and descent
                        // 8 give 12 px removed from the height.
                        int calHeight = bounds.bottom
                                - (lineBounds + layout.getPaint()
                                .getFontMetricsInt().descent);

                        params.height = paramsHeight - calHeight;
                        textView.setLayoutParams(params);

                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        textView.setLayoutParams(params);

                    }

                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    textView.setLayoutParams(params);
                }
            }
        });
    }

    public List<EmotionEntity> getEmotionList(){
        // Arrays.asList gives a fixed-size list, so add or remove on the result throws. There are
        // 23 bracketed codes matching the branches in applyEmotionSpans, then a last entry whose
        // text is the plain word delete.
        List<EmotionEntity> emotionEntities= Arrays.asList(
                new EmotionEntity(R.mipmap.wulian, "[wulian]"),
                new EmotionEntity(R.mipmap.jianxiao, "[jianxiao]"),
                new EmotionEntity(R.mipmap.jizhi, "[jizhi]"),
                new EmotionEntity(R.mipmap.xiaoku, "[xiaoku]"),
                new EmotionEntity(R.mipmap.kongju, "[kongju]"),
                new EmotionEntity(R.mipmap.fendou, "[fendou]"),
                new EmotionEntity(R.mipmap.huaixiao, "[huaixiao]"),
                new EmotionEntity(R.mipmap.kelian, "[kelian]"),
                new EmotionEntity(R.mipmap.zan, "[zan]"),
                new EmotionEntity(R.mipmap.daku, "[daku]"),
                new EmotionEntity(R.mipmap.fadai, "[fadai]"),
                new EmotionEntity(R.mipmap.se, "[se]"),
                new EmotionEntity(R.mipmap.deyi, "[deyi]"),
                new EmotionEntity(R.mipmap.haixiu, "[haixiu]"),
                new EmotionEntity(R.mipmap.touxiao, "[touxiao]"),
                new EmotionEntity(R.mipmap.guzhang, "[guzhang]"),
                new EmotionEntity(R.mipmap.koubi, "[koubi]"),
                new EmotionEntity(R.mipmap.yiwen, "[yiwen]"),
                new EmotionEntity(R.mipmap.liuhan, "[liuhan]"),
                new EmotionEntity(R.mipmap.qinqin, "[qinqin]"),
                new EmotionEntity(R.mipmap.nanguo, "[nanguo]"),
                new EmotionEntity(R.mipmap.fanu, "[fanu]"),
                new EmotionEntity(R.mipmap.cahan, "[cahan]"),
                new EmotionEntity(R.mipmap.shanchu, "delete"));
        return emotionEntities;
    }

    public void showCommentText(String userName, String comment, TextView tv_comment_context) {
        // Uses the same emoticon pass as buildEmotionText. The decorated comment is then put after
        // a colored label, the colored abbreviated user name and a full-width colon.
        SpannableString spannableString = new SpannableString(comment);

        String[] emotionArray = BaseApplication.instance.getResources().getStringArray(R.array.emotion_array);
        for (String emotion : emotionArray) {
            applyEmotionSpans(BaseApplication.instance, spannableString, comment, emotion);
        }

        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(BaseApplication.instance.getString(R.string.base_comment));
        spanUtils.setForegroundColor(ContextCompat.getColor(BaseApplication.instance,R.color.base_m_13));
        spanUtils.append(CommonUtils.instance.abbreviateNickname(userName));
        spanUtils.setForegroundColor(ContextCompat.getColor(BaseApplication.instance,R.color.base_g_80));
        spanUtils.append("：");
        spanUtils.append(spannableString);
        tv_comment_context.setText(spanUtils.create());
        // Lets any clickable spans in the built text respond to taps.
        tv_comment_context.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the start offsets of non-overlapping matches from left to right, because each search
     * resumes just past the previous match. For example, "[se][se]" with "[se]" gives [0, 4].
     * symbol must be non-empty, because with an empty one index never advances.
     */
    private List<Integer> indexesOf(String word, String symbol) {
        List<Integer> res = new ArrayList<Integer>();
        boolean have = true;
        int index = 0, last = 0;
        while (have) {
            if (word.indexOf(symbol, index) == -1) {
                have = false;
            } else {
                last = word.indexOf(symbol, index);
                index = last + symbol.length();
                res.add(last);
            }
        }
        return res;
    }

    /**
     * Adds one image span for each occurrence of the code, covering exactly the code's characters.
     * The drawable is looked up again for every occurrence, so spans do not share one Drawable
     * object. A code with no branch below leaves drawable null and setBounds throws.
     */
    private void applyEmotionSpans(Context mContext, SpannableString spannableString, String comment, String emotion) {
        List<Integer> indexes = indexesOf(comment, emotion);
        if (indexes != null) {
            if (indexes.size() > 0) {

                for (int j = 0; j < indexes.size(); j++) {
                    Drawable drawable = null;

                    if (emotion.equals("[wulian]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.wulian);
                    } else if (emotion.equals("[jianxiao]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.jianxiao);
                    } else if (emotion.equals("[jizhi]")) {
                        drawable =ContextCompat.getDrawable(mContext,R.mipmap.jizhi);
                    } else if (emotion.equals("[xiaoku]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.xiaoku);
                    } else if (emotion.equals("[kongju]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.kongju);
                    } else if (emotion.equals("[fendou]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.fendou);
                    } else if (emotion.equals("[huaixiao]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.huaixiao);
                    } else if (emotion.equals("[kelian]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.kelian);
                    } else if (emotion.equals("[zan]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.zan);
                    } else if (emotion.equals("[daku]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.daku);
                    } else if (emotion.equals("[fadai]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.fadai);
                    } else if (emotion.equals("[se]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.se);
                    } else if (emotion.equals("[deyi]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.deyi);
                    } else if (emotion.equals("[haixiu]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.haixiu);
                    } else if (emotion.equals("[touxiao]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.touxiao);
                    } else if (emotion.equals("[guzhang]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.guzhang);
                    } else if (emotion.equals("[koubi]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.koubi);
                    } else if (emotion.equals("[yiwen]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.yiwen);
                    } else if (emotion.equals("[liuhan]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.liuhan);
                    } else if (emotion.equals("[qinqin]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.qinqin);
                    } else if (emotion.equals("[nanguo]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.nanguo);
                    } else if (emotion.equals("[fanu]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.fanu);
                    }else if (emotion.equals("[cahan]")) {
                        drawable = ContextCompat.getDrawable(mContext,R.mipmap.cahan);
                    }
                    // The image is drawn at half its minimum size plus 5 px on each side, so a
                    // 96×96 image shows at 53×53.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2+5,
                            drawable.getMinimumHeight() / 2+5);

                    DrawableSpan span = new DrawableSpan(drawable);
                    // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the code joins the
                    // span and text inserted at its end does not.
                    spannableString.setSpan(span, indexes.get(j), indexes.get(j)
                            + emotion.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int h = origin.getHeight();
        int w = origin.getWidth();
        // Width and height are scaled independently, so the aspect ratio changes unless the two
        // ratios agree. Scaling 200×100 to 100×100 uses factors of 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        // Passing true enables bilinear filtering, which gives smoother results when scaling.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);
        return newBM;
    }

    /**
     * AbsoluteSizeSpan with dip set to true treats sizeDp as density-independent pixels. A null or
     * empty hint leaves the existing hint untouched.
     */
    public void setHintWithSize(EditText editText, String hint, @Dimension int sizeDp) {
        if (!TextUtils.isEmpty(hint)) {
            //新建一个可以添加属性的文本对象
            SpannableString ss = new SpannableString(hint);
            //新建一个属性对象,设置文字的大小
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sizeDp, true);
            //附加属性到文本
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置hint
            editText.setHint(new SpannedString(ss)); // 一定要进行转换,否则属性会消失
        }
    }

    public  void limitDecimalInput(EditText editText, int maxDecimalPlaces) {
        // setFilters replaces every filter already on the field, including any length limit set
        // earlier.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 检测第一个字符为"."时返回0
                if (source.equals(".") && dest.toString().length() == 0) {
                    // Typing "." into an empty field inserts "0." instead.
                    return "0.";
                }
                // 检测小数位数是否已达上限
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    // The substring from the dot holds the dot plus the digits after it. Once that
                    // reaches maxDecimalPlaces + 1 characters, any insertion is rejected, wherever
                    // the cursor is. With a maximum of 2, nothing more can be typed into "3.14".
                    if (mlength == maxDecimalPlaces + 1) {
                        return "";
                    }
                }
                // Returning null accepts the typed text unchanged.
                return null;
            }
        }});
    }

    // 时间格式化函数
    public String formatSeconds(int time) {
        // Splits a count of seconds into days, hours, minutes and seconds. For example, 90061
        // gives "1天1时1分1秒" and 59 gives "0天0时0分59秒".
        long day = time / (24 * 3600);
        long hour = time % (24 * 3600) / 3600;
        long minute = time % 3600 / 60;
        long second = time % 60;

        StringBuilder builder = new StringBuilder();
        // Zero parts are always printed. The ternaries turn negative parts, which only negative
        // input can produce, into 0.
        builder.append(day > 0 ? day : 0).append("天")
                .append(hour > 0 ? hour : 0).append("时")
                .append(minute > 0 ? minute : 0).append("分")
                .append(second > 0 ? second : 0).append("秒");

        return builder.toString();
    }
}
