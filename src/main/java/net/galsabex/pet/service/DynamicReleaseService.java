/*
 * Background service that publishes a post saved earlier as JSON in shared preferences, either a
 * video (pub_type 1) or a set of images (pub_type 2). Each server call goes through
 * DynamicReleaseModel with a numeric tag, and onResult dispatches on that tag to start the next
 * step. The release is therefore a chain of callbacks rather than one sequential method. Music and
 * video uploads run through PetUtils, and ReleaseHandler receives their messages. Progress,
 * success and failure go out as broadcasts under the service's action string, and finishWithState
 * stops the service.
 */
package net.galsabex.pet.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.nanchen.compresshelper.CompressHelper;
import com.dorvovex.common.media.CommonUtilsKt;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseService;
import net.galsabex.pet.bean.DynamicReleaseEntity;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.bean.PubImageEntity;
import net.galsabex.pet.bean.QinNiuResEntity;
import net.galsabex.pet.bean.QinNiuTokenEntity;
import net.galsabex.pet.bean.ReleaseEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.event.ScoreEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.utils.json.GsonHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the presenter's callbacks. The step tags are 1 for the music cover upload, 2 for the
 * music token, 3 for the video token, 4 for the final post and 5 for an image upload.
 */
public class DynamicReleaseService extends BaseService<DynamicReleaseModel> implements DynamicReleaseView {

    /**
     * Last compressed copy of an image. It keeps its value across images and is deleted after each
     * successful upload while it still exists.
     */
    File compressedFile = null;

    /**
     * Parsed release settings, set on the worker thread in onStartCommand and read by the later
     * steps.
     */
    DynamicReleaseEntity releaseData = null;
    private Music music = null;

    /**
     * Copied from the release data. After a successful post, the local video file is deleted only
     * when this is not 1.
     */
    private int videoSource = 1;
    /**
     * Storage key of the upload in progress. It first holds the music file's key and is then
     * replaced by the video's key.
     */
    private String qiniuKey = "";
    /**
     * Key of the uploaded device music, sent as music_url in the video post.
     */
    private String uploadedMusicKey = "";
    /**
     * Highest progress already broadcast, so lower or repeated values from the uploader are not
     * sent again.
     */
    private int maxProgress = 0;

    /**
     * Number of images uploaded so far, which is also the index of the next image in imagePaths.
     */
    int uploadedCount = 0;
    /**
     * Returned URL, width and height of each uploaded image, in upload order.
     */
    List<PubImageEntity> pubImages = new ArrayList<>();

    List<String> imagePaths;

    /**
     * Response of the latest multipart upload: the music cover in the video flow, or the last
     * image in the image flow.
     */
    private UploadImgEntity uploadResult = null;
    /**
     * Parsed upload response for the music file; its hash is sent as music_hash.
     */
    private QinNiuResEntity qiniuResult = null;

    private final ReleaseHandler handler = new ReleaseHandler(this);

    /**
     * Holds the service only weakly, so pending messages do not keep it alive. A message that
     * arrives after the service has been collected is dropped.
     */
    public static class ReleaseHandler extends Handler {
        WeakReference<DynamicReleaseService> serviceRef;

        ReleaseHandler(DynamicReleaseService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicReleaseService service = serviceRef.get();
            if (service == null) return;
            // 2: 音乐上传完成, 3: 上传进度, 4: 视频上传完成, 100: 上传失败
            switch (msg.what) {
                case 2: {
                    // The music is uploaded, so the video token is requested next. The key and
                    // response stored below are read by case 4 when the post includes device
                    // music.
                    service.detachPresenter();
                    Bundle bundle = msg.getData();
                    service.uploadedMusicKey = bundle.getString("key");
                    service.qiniuResult = GsonUtils.fromJson(bundle.getString("response"), QinNiuResEntity.class);
                    break;
                }
                case 100: {
                    // The message's object is turned into text for the failure toast and
                    // broadcast.
                    service.finishWithState(2, msg.obj.toString());
                    break;
                }
                case 4: {
                    String backData = msg.obj.toString();
                    // An empty upload result ends handling here, without posting or finishing the
                    // release.
                    if (backData.isEmpty()) return;
                    Map<String, Object> map = new HashMap<>();
                    // is_transcoding is 0 when isNotHevcVideo reports true for the published file,
                    // and 1 otherwise.
                    Boolean isGIF = PetUtils.getInstance().isNotHevcVideo(AppState.publishVideoPath);
                    map.put("is_transcoding", isGIF ? 0 : 1);
                    map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
                    if (!TextUtils.isEmpty(service.releaseData.getDescription())) {
                        map.put("description", service.releaseData.getDescription());
                    }
                    map.put("original_video_address", backData);
                    if (service.releaseData.getPet_id() != -1) {
                        map.put("pet_id", service.releaseData.getPet_id());
                    }
                    if (service.releaseData.getTopic_ist().size() > 1) {
                        map.put("topic_id", PetUtils.getInstance().joinTopicIds(service.releaseData.getTopic_ist()));
                        map.put("topic_name", PetUtils.getInstance().joinTopicNames(service.releaseData.getTopic_ist()));
                    }
                    if (service.music != null) {
                        map.put("music_start", service.music.getMusic_start());
                        map.put("music_end", service.music.getMusic_end());
                        // An empty music_id marks music taken from the device. Its uploaded key
                        // and hash are sent instead of an id. A cover, if one was uploaded, is
                        // sent as the text after the first ".net" of its returned URL.
                        if (service.music.getMusic_id().isEmpty()) {
                            map.put("music_hash", service.qiniuResult.getPost().getQiniu_hash());
                            map.put("music_url", service.uploadedMusicKey);
                            if (!service.music.getMusic_image_32().isEmpty()) {
                                String pic_url = service.uploadResult.getPic_url();
                                // Limit 2 splits at the first ".net" only, so split[1] holds
                                // everything after it, including any later ".net".
                                String[] split = pic_url.split("\\.net", 2);
                                String url = split[1];
                                map.put("music_image", url);
                            } else {
                                map.put("music_image", "");
                            }
                        } else {
                            map.put("music_id", service.music.getMusic_id());
                        }
                    }

                    map.put("pub_type", service.releaseData.getPub_type());
                    // Video posts send an empty image list; the image flow fills pub_images
                    // instead.
                    map.put("pub_images", "");

                    // 视频时长
                    map.put("play_time", PetUtils.getInstance().formatUtcTime(AppState.publishVideoDuration, "HH:mm:ss"));
                    // When publishVideoRotation is 90 or 270, width and height are sent swapped.
                    if (AppState.publishVideoRotation == 90 || AppState.publishVideoRotation == 270) {
                        map.put("width", AppState.publishVideoHeight);
                        map.put("height", AppState.publishVideoWidth);
                    } else {
                        map.put("width", AppState.publishVideoWidth);
                        map.put("height", AppState.publishVideoHeight);
                    }

                    // The interface version and method name are handed to ApiClient with the map,
                    // and the map is then posted as step 4.
                    ApiClient.prepareParams("3.2.0", "works/add_works_video", map);
                    service.presenter.submitRequest(map, 4);
                    break;
                }
                case 3: {
                    int progress = msg.arg1;
                    // Only rising values are broadcast; for example, updates of 10, 40, 30 and 50
                    // send only 10, 40 and 50.
                    if (progress > service.maxProgress) {
                        service.maxProgress = progress;
                        service.sendProgress(service.maxProgress);
                    }
                    break;
                }
            }
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service works only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Broadcasts 0% before any work starts.
        sendProgress(0);


        // Reading and parsing the saved data runs off the main thread. The later steps continue
        // through presenter callbacks.
        new Thread(() -> {
            SPUtils sp = SPUtils.getInstance();
            String releaseJson = sp.getString("dynamic_release_data", "");
            if (releaseJson.isEmpty()) {
                finishWithState(2, getString(R.string.release_data_empty));
                return;
            }
            releaseData = GsonUtils.fromJson(releaseJson, DynamicReleaseEntity.class);
            //判断是视频(1)还是图文(2)
            switch (releaseData.getPub_type()) {
                case 1:
                    startRelease();
                    break;
                case 2:
                    startImageRelease();
                    break;
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    public void startImageRelease() {
        // An empty list starts no upload. Otherwise the counters are reset, and images go up one
        // at a time, each next upload being started from onResult step 5.
        imagePaths = releaseData.getImages();
        if (imagePaths.size() > 0) {
            uploadedCount = 0;
            pubImages.clear();
            uploadNextImage();
        }
    }

    public void startRelease() {
        // The video path is stored globally in AppState.publishVideoPath. Later steps and the
        // delete after a successful publish read it from there.
        AppState.publishVideoPath = releaseData.getVideo_path();
        music = releaseData.getMusic();
        videoSource = releaseData.getVideo_source();
        // With no music, or with music that has a server id, the flow goes straight to the video
        // token (step 3). Device music without a cover first asks for a music token (step 2).
        // Device music with a cover uploads the cover first (step 1).
        if (music == null) {
            detachPresenter();
        } else {
            if (music.getMusic_id().isEmpty()) {
                if (music.getMusic_image_32().isEmpty()) {
                    attachPresenter();
                } else {
                    uploadMusicCover();
                }

            } else {
                detachPresenter();
            }
        }
    }

    public void uploadMusicCover() {
        Map<String, Object> mediaMap = new HashMap<>();
        // Type 5 in the query map marks a music cover. The token is the MD5 of a fixed prefix
        // joined to the millisecond timestamp sent with it.
        mediaMap.put("type", 5);
        long imageTimestamp = new Date().getTime();
        mediaMap.put("img_timestamp", imageTimestamp);
        String imgToken = Md5Utils.md5("xd_unique_image" + imageTimestamp);
        mediaMap.put("img_token", imgToken);

        String filePath = music.getMusic_image_32();
        File file = new File(filePath);

        Map<String, RequestBody> map = new HashMap<>();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        // An unknown extension gives the part a null media type.
        RequestBody requestBody = RequestBody.create(type == null ? null : MediaType.parse(type), file);
        try {
            // Retrofit writes the key into the part's name="…" header. The embedded quote and
            // filename parameter therefore send the file under the field myfiles, with its
            // URL-encoded name.
            map.put("myfiles\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        presenter.submitMultipart(map, mediaMap, 1);
    }


    public void uploadNextImage() {
        // Copies the content at the current index to a temp file; a null result fails the whole
        // release.
        File file = StorageUtil.INSTANCE.copyContentUriToTempImage(imagePaths.get(uploadedCount));
        if (file == null) {
            finishWithState(2, getString(R.string.release_image_read_fail));
            return;
        }
        Map<String, Object> mediaMap = new HashMap<>();
        // Type 7 marks a post image, unlike type 5 for a music cover.
        mediaMap.put("type", 7);
        long imageTimestamp = new Date().getTime();
        mediaMap.put("img_timestamp", imageTimestamp);
        String imgToken = Md5Utils.md5("xd_unique_image" + imageTimestamp);
        mediaMap.put("img_token", imgToken);
        // Files over 5 MB are scaled to fit 720 by 960 and re-encoded as JPEG in the cache
        // directory. Every compressed image is given the same file name.
        if (PetUtils.getInstance().getFileSizeMb(file) > 5.0) {
            compressedFile = new CompressHelper.Builder(this)
                    .setMaxWidth(720.0f)
                    .setMaxHeight(960.0f)
                    .setQuality(100)
                    .setFileName("compress_tmp")
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(CommonUtilsKt.getCachePath())
                    .build()
                    .compressToFile(file);
            uploadSingleImage(compressedFile, mediaMap);
        } else {
            uploadSingleImage(file, mediaMap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared video metadata so a later release does not read this one's values.
        AppState.publishVideoDuration = 0L;
        AppState.publishVideoWidth = 0;
        AppState.publishVideoHeight = 0;
    }

    @Override
    protected void initData() {
        presenter = new DynamicReleaseModel();
        AppState.offerReleaseResume = false;
    }

    public void attachPresenter() {
        // Requests an upload token for the device music file as step 2, under a key built from the
        // file's name. If the file is missing, nothing is sent.
        File musicFile = new File(music.getMusic_url());

        if (musicFile.exists()) {
            Map<String, Object> map = new HashMap<>();

            qiniuKey = PetUtils.getInstance().buildMusicPath(musicFile.getName());
            map.put("key", qiniuKey);
            map.put("bucket_type", "music");
            ApiClient.prepareParams("1.0.0", "qiniu/get_up_token", map);
            presenter.submitRequest(map, 2);
        }
    }

    public void detachPresenter() {
        // Requests the video upload token as step 3, under a key built from the file name. An
        // empty path fails the release, while a missing file sends nothing.
        if (TextUtils.isEmpty(AppState.publishVideoPath)) {
            finishWithState(2, getString(R.string.release_video_not_find));
            return;
        }
        File file = new File(AppState.publishVideoPath);
        if (file.exists()) {
            Map<String, Object> map = new HashMap<>();

            qiniuKey = PetUtils.getInstance().buildVideoPath(file.getName());
            map.put("key", qiniuKey);
            ApiClient.prepareParams("1.0.0", "qiniu/get_up_token", map);
            presenter.submitRequest(map, 3);
        }
    }

    /**
     * Progress broadcasts carry release_state 0. finishWithState uses the same action with 1 for
     * success and 2 for failure.
     */
    public void sendProgress(int progress) {
        Intent intent = new Intent();
        intent.setAction("net.galsabex.pet.service.DynamicReleaseService");
        intent.putExtra("release_state", 0);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    private void uploadSingleImage(File file, Map<String, Object> map) {
        Map<String, RequestBody> mediaMap = new HashMap<>();
        String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        // An unknown extension falls back to JPEG, the format that compressed copies are written
        // in.
        if (fileType == null) {
            fileType = "image/jpeg";
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(fileType), file);
        // Every Java platform must support UTF-8, so this catch, which would skip the upload, is
        // not expected to run.
        try {
            mediaMap.put("myfiles\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8"), requestBody);
            presenter.submitMultipart(mediaMap, map, 5);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void finishWithState(int state, String message) {
        // A toast appears only when there is text. The service is stopped and the final state and
        // message are broadcast in every case.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
        stopSelf();
        Intent intent = new Intent();
        intent.setAction("net.galsabex.pet.service.DynamicReleaseService");
        intent.putExtra("release_state", state);
        intent.putExtra("release_message", message);
        sendBroadcast(intent);
    }


    @Override
    public void onResult(String result, int api) {
        switch (api) {
            case 1: {
                Gson gson = GsonHolder.getGson();
                uploadResult = gson.fromJson(result, UploadImgEntity.class);
                // A successful cover upload moves on to the music token, and its pic_url is kept
                // for the final post.
                if (uploadResult.getCode() == 0) {
                    attachPresenter();
                } else {
                    finishWithState(2, getString(R.string.release_music_cover_upload_fail));
                }
                break;
            }
            case 2: {
                Gson gson = GsonHolder.getGson();
                QinNiuTokenEntity tokenEntity = gson.fromJson(result, QinNiuTokenEntity.class);
                if (tokenEntity.getCode() == 0) {
                    if (!TextUtils.isEmpty(music.getMusic_url())) {
                        File file = new File(music.getMusic_url());
                        // The upload reports back through handler messages, not through onResult.
                        PetUtils.getInstance().uploadMusic(handler, file, qiniuKey, tokenEntity.getUp_token());
                    }
                } else {
                    finishWithState(2, getString(R.string.release_music_upload_fail));
                }
                break;
            }
            case 3: {
                Gson gson = GsonHolder.getGson();
                QinNiuTokenEntity tokenEntity = gson.fromJson(result, QinNiuTokenEntity.class);
                // Both a successful token and a known video path are needed; otherwise the release
                // fails.
                if (tokenEntity.getCode() == 0 && !TextUtils.isEmpty(AppState.publishVideoPath)) {
                    File file = new File(AppState.publishVideoPath);
                    PetUtils.getInstance().uploadVideo(handler, file, qiniuKey, tokenEntity.getUp_token());
                } else {
                    finishWithState(2, getString(R.string.release_video_upload_fail));
                }
                break;
            }
            case 4: {
                Gson gson = GsonHolder.getGson();
                ReleaseEntity entity = gson.fromJson(result, ReleaseEntity.class);
                if (entity.getCode() == 0) {
                    // The shared path is cleared only when the file existed and was deleted.
                    if (!TextUtils.isEmpty(AppState.publishVideoPath) && videoSource != 1) {
                        File file = new File(AppState.publishVideoPath);
                        if (file.exists()) {
                            file.delete();
                            AppState.publishVideoPath = "";
                        }
                    }
                    // A positive score goes out as a ScoreEvent in place of the plain success
                    // toast. The success message itself is still toasted by finishWithState.
                    if (entity.getTask_integral_number() > 0) {
                        EventBus.getDefault().post(new ScoreEvent(getString(R.string.base_format_score_release, entity.getTask_integral_number())));
                    } else {
                        ToastUtils.showLong(getString(R.string.works_add_success));
                    }
                    finishWithState(1, getString(R.string.release_success));
                } else {
                    // The server's message becomes the failure text.
                    finishWithState(2, entity.getMessage());
                }
                break;
            }
            case 5: {
                Gson gson = GsonHolder.getGson();
                uploadResult = gson.fromJson(result, UploadImgEntity.class);
                // A nonzero code on an image upload ends the release as failed.
                if (uploadResult.getCode() == 0) {
                    if (compressedFile != null && compressedFile.exists()) compressedFile.delete();
                    // The image's full URL, and the width and height from the upload response, are
                    // kept for the final post.
                    pubImages.add(new PubImageEntity(uploadResult.getPic_url(), uploadResult.getInfo().getWidth(), uploadResult.getInfo().getHeight()));
                    uploadedCount++;
                    // Integer progress: for example, 2 of 3 images gives 200 / 3 = 66.
                    int progress = uploadedCount * 100 / imagePaths.size();
                    sendProgress(progress);
                    // Each success starts the next upload, so images go up strictly one after
                    // another.
                    if (uploadedCount < imagePaths.size()) {
                        uploadNextImage();
                    } else {
                        //全都上传完毕
                        Map<String, Object> map = new HashMap<>();
                        String authToken = SPUtils.getInstance().getString("auth_token");
                        map.put("auth_token", authToken);
                        if (!TextUtils.isEmpty(releaseData.getDescription())) {
                            map.put("description", releaseData.getDescription());
                        }
                        // Image posts send an empty video address; pub_images carries the uploaded
                        // images instead.
                        map.put("original_video_address", "");

                        if (releaseData.getPet_id() != -1) {
                            map.put("pet_id", releaseData.getPet_id());
                        }
                        if (releaseData.getTopic_ist().size() > 1) {
                            map.put("topic_id", PetUtils.getInstance().joinTopicIds(releaseData.getTopic_ist()));
                            map.put("topic_name", PetUtils.getInstance().joinTopicNames(releaseData.getTopic_ist()));
                        }
                        map.put("pub_type", releaseData.getPub_type());

                        List<PubImageEntity> urls = new ArrayList<>();
                        for (PubImageEntity entity : pubImages) {
                            String imgUrl = entity.getImages_url().toString();
                            // A URL containing ".net" keeps only the text after its first
                            // occurrence; any other URL is sent whole.
                            if (imgUrl.contains(".net")) {
                                String[] split = imgUrl.split("\\.net", 2);
                                String url = split[1];
                                urls.add(new PubImageEntity(url, entity.getImages_width(), entity.getImages_height()));
                            } else {
                                urls.add(new PubImageEntity(imgUrl, entity.getImages_width(), entity.getImages_height()));
                            }
                        }
                        // The stripped entries are sent together as JSON text in one field.
                        map.put("pub_images", GsonUtils.toJson3(urls));
                        ApiClient.prepareParams("3.2.0", "works/add_works_video", map);
                        presenter.submitRequest(map, 4);
                    }
                } else {
                    // The empty message means the failure is broadcast without a toast.
                    finishWithState(2, "");
                }
                break;
            }
        }
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Request failures end the release with a failure broadcast.
     */
    @Override
    public void onError(String msg) {
        finishWithState(2, msg);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void navigateToLogin() {

    }

    @Override
    public <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindUntilDestroy() {
        return null;
    }
}
