/*
 * Publishes a saved post draft, read as JSON from shared preferences, either as a video with
 * optional background music or as a list of images. The image path uploads each picture in turn
 * through RetrofitManager, compressing files over 5 MB, and collects the returned URLs and sizes.
 * The video path may first upload a music cover and the music file, then asks for an upload token
 * and hands the video to UploadManager. Both paths end in addWork, which posts the assembled
 * parameters and passes the reply to handleReleaseResult. Each step calls the next, so fields
 * written by earlier steps are read by later ones; showResult gets 1 for success and 2 for every
 * failure.
 */
package net.galsabex.pet.ui.release

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.annotation.StringRes
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.nanchen.compresshelper.CompressHelper
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.dorvovex.common.media.getCachePath
import com.dorvovex.common.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.bean.DynamicReleaseEntity
import net.galsabex.pet.bean.Music
import net.galsabex.pet.bean.PubImageEntity
import net.galsabex.pet.bean.QinNiuResEntity
import net.galsabex.pet.bean.ReleaseEntity
import net.galsabex.pet.bean.UploadImgEntity
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.event.ScoreEvent
import net.galsabex.pet.network.LocalHost
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.utils.GsonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.StorageUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File

/**
 * The upload callbacks are not suspend functions, so onMusicUploadSuccess and onVideoUploadSuccess
 * launch new coroutines to go on with the suspend steps.
 */
class DynamicReleasePresenter constructor(scope: CoroutineScope) :
    BasePresenter3<ReleaseProgressView>(scope), DynamicReleaseCallbackView {
    /**
     * Built on first use, so an image-only release never creates it.
     */
    private val uploadManager: UploadManager by lazy { initQiniu() }
    /**
     * Set by startRelease before any other step runs; every later step reads it, so none may be
     * called before the draft is parsed.
     */
    private lateinit var dynamicRelease: DynamicReleaseEntity
    private var music: Music? = null
    private var uploadImg: UploadImgEntity? = null
    private var qinNiuRes: QinNiuResEntity? = null
    /**
     * Highest upload percent shown so far; the bar is updated only when a callback goes past it,
     * so it never moves backwards.
     */
    private var progress = 0
    /**
     * Position in images of the picture being uploaded, and after each success the count of
     * finished pictures.
     */
    private var pubImageIndex = 0
    /**
     * Compressed copy of the current picture, deleted after its upload succeeds.
     */
    private var imageFile: File? = null
    /**
     * Copied from video_source; handleReleaseResult deletes the local video only when this is not
     * 1.
     */
    private var releaseType = 1
    /**
     * Holds whichever storage key was requested last: getUpMusicToken writes the music key, then
     * getUpVideoToken overwrites it with the video key.
     */
    private var musicKey: String = ""
    /**
     * Key returned by the finished music upload, later sent as music_url.
     */
    private var musicUrl: String = ""
    private val images = ArrayList<String>()
    private val pubImages = ArrayList<PubImageEntity>()

    /**
     * 开始发布
     */
    fun startRelease() = launch(Dispatchers.Default) {
        // An empty string, the default when nothing is stored, is treated as no draft and reported
        // as a failure.
        val dynamicData = SPUtils.getInstance()
            .getString("dynamic_release_data", "")
        if (dynamicData.isEmpty()) {
            view?.showResult(2, getString2(R.string.release_data_empty))
            return@launch
        }
        dynamicRelease =
            GsonUtils.fromJson<DynamicReleaseEntity>(dynamicData, DynamicReleaseEntity::class.java)
        // Only 1 (video) and 2 (images) start a release; any other pub_type ends without calling
        // showResult.
        when (dynamicRelease.pub_type) {
            1 -> {
                //动态视频发布
                releaseDynamicVideo()
            }

            2 -> {
                //动态图片发布
                releaseDynamicImg()
            }
        }
    }

    private suspend fun releaseDynamicVideo() {
        // AppState.publishVideoPath holds the local video file path from here on. getUpVideoToken,
        // the transcoding check and the file removal after publishing all read it from there.
        AppState.publishVideoPath = dynamicRelease.video_path
        //判断音乐和封面上传到七牛云
        music = dynamicRelease.music
        releaseType = dynamicRelease.video_source
        // An empty music_id means the track must be uploaded first, with its cover before it when
        // music_image_32 is set; a non-empty id, or no music at all, goes straight to the video
        // token.
        music?.run {
            if (music_id.isEmpty()) {
                if (music_image_32.isEmpty()) {
                    //请求音乐token
                    getUpMusicToken()
                } else {
                    //先上传封面图片,再请求音乐token
                    uploadAlbumImg()
                }
            } else {
                getUpVideoToken()
            }
        } ?: getUpVideoToken()
    }

    /**
     * 上传封面
     */
    private suspend fun uploadAlbumImg() {
        music!!.run {
            // Same upload call as post pictures, but with 5 instead of 7.
            val uploadBack = RetrofitManager.instance.uploadImage(File( music_image_32),5)
            if (uploadBack != null && uploadBack.code == 0) {
                // Kept so onVideoUploadSuccess can send its pic_url as music_image.
                uploadImg = uploadBack
                getUpMusicToken()
            } else {
                view?.showResult(2, getString2(R.string.release_music_cover_upload_fail))
            }
        }
    }

    private suspend fun releaseDynamicImg() {
        images.clear()
        images.addAll(dynamicRelease.images)
        // An empty image list starts nothing and reports no result.
        if (images.isNotEmpty()) {
            pubImageIndex = 0
            pubImages.clear()
            uploadPubImage()
        }
    }

    private suspend fun uploadPubImage() {
        // The content URI is copied to a temporary file first; if that fails, the chain stops here
        // with a failure.
        var file = StorageUtil.copyContentUriToTempImage(images[pubImageIndex])
        if (file == null) {
            view?.showResult(2, getString2(R.string.release_image_read_fail))
            return
        }
        // Only files larger than 5 MB are compressed to JPEG within 720x960; for example, a 6 MB
        // photo is compressed, while one of exactly 5 MB is uploaded as is.
        if (PetUtils.getInstance().getFileSizeMb(file) > 5) {
            imageFile = CompressHelper.Builder(context)
                .setMaxWidth(720.0f)
                .setMaxHeight(960.0f)
                .setQuality(100)
                .setFileName("compress_tmp")
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(getCachePath())
                .build()
                .compressToFile(file)
            uploadImage(imageFile!!)
        } else {
            uploadImage(file)
        }
    }

    private suspend fun uploadImage(file: File) {
        val uploadBack = RetrofitManager.instance.uploadImage(file,7)
        if (uploadBack != null && uploadBack.code == 0) {
            uploadImg = uploadBack
            // Removes the compressed temporary copy once the server has the picture.
            imageFile?.run {
                if (this.exists()) {
                    imageFile?.delete()
                }
            }
            //上传成功回调
            uploadImg?.let {
                pubImages.add(
                    PubImageEntity(
                        it.pic_url,
                        it.info.width,
                        it.info.height
                    )
                )
            }
            // Each success uploads the next picture, so pictures go up one at a time in list
            // order; with 3 pictures the bar shows 33, 66, then 100, and onUploadImagesSuccess
            // runs only after the last.
            pubImageIndex++
            view?.showProgress(pubImageIndex * 100 / images.size)
            if (pubImageIndex < images.size) {
                uploadPubImage()
            } else {
                onUploadImagesSuccess()
            }
        } else {
            // A failure at any picture stops the chain; the remaining pictures are not uploaded.
            view?.showResult(2, "")
        }
    }

    private suspend fun onUploadImagesSuccess() {
        val params = HashMap<String, Any>()
        if (!TextUtils.isEmpty(dynamicRelease.description)) {
            params["description"] = dynamicRelease.description
        }
        //原视频地址
        params["original_video_address"] = ""
        // A pet_id of -1 means no pet, so the field is left out.
        if (dynamicRelease.pet_id != -1) {
            params["pet_id"] = dynamicRelease.pet_id
        }
        // Topic fields are sent only when the list has more than one entry; with zero or one entry
        // neither field is sent.
        if (dynamicRelease.topic_ist.size > 1) {
            val ids = PetUtils.getInstance().joinTopicIds(dynamicRelease.topic_ist)
            params["topic_id"] = ids
            val names = PetUtils.getInstance().joinTopicNames(dynamicRelease.topic_ist)
            params["topic_name"] = names
        }
        params["pub_type"] = dynamicRelease.pub_type
        val imgList = ArrayList<PubImageEntity>()
        for (image in pubImages) {
            val imgUrl = image.images_url.toString()
            // URLs containing ".net" keep only the text after its first occurrence (up to any
            // second one); other URLs are kept whole.
            if (imgUrl.contains(".net")) {
                val qiniuImgUrl = imgUrl.split(".net")
                imgList.add(
                    PubImageEntity(
                        qiniuImgUrl[1],
                        image.images_width,
                        image.images_height
                    )
                )
            } else {
                imgList.add(PubImageEntity(imgUrl, image.images_width, image.images_height))
            }
        }
        // The picture list is sent as a single JSON string, not as nested parameters.
        val imgExtList = GsonUtils.toJson(imgList)
        params["pub_images"] = imgExtList
        addWork(params)
    }

    /**
     * 请求上传视频七牛云Token
     */
    private suspend fun getUpVideoToken() {
        if (AppState.publishVideoPath.isNullOrEmpty()) {
            view?.showResult(2, getString2(R.string.release_video_not_find))
            return
        }
        // A path that no longer exists is reported as a missing video too.
        val videoFile = File(AppState.publishVideoPath)
        if (!videoFile.exists()) {
            view?.showResult(2, getString2(R.string.release_video_not_find))
            return
        }
        val params = HashMap<String, Any>()
        // The key built from the file name is used both for the token request and as the upload
        // key.
        musicKey = PetUtils.getInstance().buildVideoPath(videoFile.name)
        params["key"] = musicKey

        RetrofitManager.instance.addCommonParams("1.0.0", "qiniu/get_up_token", params)
            val data=RetrofitManager.instance.getApiService2().getQinNiuToken(params)
        // A null reply is reported the same way as a non-zero code.
        var uploadResponse=RetrofitManager.instance.request(data)
        if (uploadResponse != null) {
            // publishVideoPath is checked again because it is the source of the file actually
            // uploaded.
            if (uploadResponse.code == 0 && !AppState.publishVideoPath.isNullOrEmpty()) {
                uploadVideo(
                    File(AppState.publishVideoPath),
                    musicKey,
                    uploadResponse.up_token
                )
                return
            }
            view?.showResult(2, getString2(R.string.release_video_upload_fail))
        } else {
            view?.showResult(2, getString2(R.string.release_video_upload_fail))
        }

    }

    /**
     * 上传视频
     */
    private fun uploadVideo(
        file: File,
        key: String,
        token: String
    ) {
        // Only the progress handler is set; the other options are left null or false.
        val opt = UploadOptions(
            null,
            null,
            false,
            object : UpProgressHandler {
                override fun progress(key: String?, percent: Double) {

                    // Turns the fraction into a whole percent, for example 0.456 gives 45.
                    val i = (percent * 100).toInt()
                    if (i > progress) {
                        progress = i
                        //更新进度条
                        view?.showProgress(progress)
                    }
                }
            }, null
        )
        uploadManager.put(
            file, key, token, object : UpCompletionHandler {
                override fun complete(s: String?, responseInfo: ResponseInfo?, jsonObject: JSONObject?) {
                    // Success needs an OK response and a non-empty key; that key is then passed on
                    // as the video address.
                    if (responseInfo != null && responseInfo.isOK && s != null && !s.isEmpty()) {
                        //视频上传成功
                        onVideoUploadSuccess(s)
                    } else {
                        // Details are logged only when there is a response to log; the user sees
                        // the failure either way.
                        if (responseInfo != null) {
                            Logger.logDebug(
                                "视频文件上传地址:  "
                                        + s
                                        + "   ResponseInfo:      "
                                        + responseInfo.toString()
                                        + "   上传是否成功：  "
                                        + responseInfo.isOK
                                        + "     "
                                        + jsonObject
                            )
                        }
                        view?.showResult(
                            2,
                            getString2(R.string.release_tip_video_upload_fail)
                        )
                    }
                }
            }, opt
        )
    }

    private suspend fun getUpMusicToken() {
        music!!.run {
            val videoFile = File(music_url)
            // A missing music file returns here without calling showResult.
            if (!videoFile.exists()) {
                return
            }
            val params = HashMap<String, Any>()
            musicKey = PetUtils.getInstance().buildMusicPath(videoFile.name)
            params["key"] = musicKey
            // Marks this token as one for music; the video token request sends no bucket_type.
            params["bucket_type"] = "music"
            RetrofitManager.instance.addCommonParams("1.0.0", "qiniu/get_up_token", params)
            val data=RetrofitManager.instance.getApiService2().getQinNiuToken(params)
            var uploadResponse=RetrofitManager.instance.request(data)
            if (uploadResponse != null&& uploadResponse.code == 0 && music != null && !music!!.music_url.isEmpty()) {
                uploadMusic(
                    File( music!!.music_url),
                    musicKey,
                    uploadResponse.up_token
                )
            }else{
                view?.showResult(
                    2,
                    getString2(R.string.release_music_upload_fail)
                )
            }

        }
    }

    /**
     * 上传音乐
     */
    private fun uploadMusic(file: File, key: String, token: String) {
        // Success here also needs a response body, because it is parsed into qinNiuRes for
        // music_hash; the empty progress handler means music upload shows no progress.
        uploadManager.put(
            file,
            key,
            token,
            UpCompletionHandler { s, responseInfo, jsonObject ->
                if (responseInfo != null&& responseInfo.isOK && s != null && jsonObject != null) {
                    //音乐上传成功
                    onMusicUploadSuccess(s, jsonObject.toString())
                } else {
                    if (responseInfo != null) {
                        Logger.logDebug(
                            "音乐文件上传地址:  "
                                    + s
                                    + "   ResponseInfo:      "
                                    + responseInfo.toString()
                                    + "   上传是否成功：  "
                                    + responseInfo.isOK
                                    + "     "
                                    + jsonObject
                        )
                    }
                    view?.showResult(
                        2,
                        getString2(R.string.release_tip_music_upload_fail)
                    )
                }
            }, UploadOptions(null, null, false, object : UpProgressHandler {
                override fun progress(key: String?, percent: Double) {

                }
            }, null)
        )
    }

    /**
     * Stores the music key and response, then asks for the video token, so the video upload starts
     * only after the music upload has finished.
     */
    private fun onMusicUploadSuccess(s: String, jsonObject: String) = launch(Dispatchers.Default) {
        musicUrl = s
        qinNiuRes = GsonUtils.fromJson<QinNiuResEntity>(jsonObject, QinNiuResEntity::class.java)
        getUpVideoToken()
    }

    private fun onVideoUploadSuccess(videoUrl: String) = launch(Dispatchers.Default) {
        val params = HashMap<String, Any>()
        // is_transcoding is 1 when isNotHevcVideo reports false for the local video, 0 otherwise.
        val isVideoSuss = !PetUtils.getInstance().isNotHevcVideo(AppState.publishVideoPath)
        params["is_transcoding"] = if (isVideoSuss) 1 else 0
        if (!TextUtils.isEmpty(dynamicRelease.description)) {
            params["description"] = dynamicRelease.description
        }
        val selectCropVideo=videoUrl
       params["original_video_address"] = selectCropVideo
        if (dynamicRelease.pet_id != -1) {
            params["pet_id"] = dynamicRelease.pet_id
        }
        if (dynamicRelease.topic_ist.size > 1) {
            val ids =
                PetUtils.getInstance().joinTopicIds(dynamicRelease.topic_ist)
            params["topic_id"] = ids
            val names =
                PetUtils.getInstance().joinTopicNames(dynamicRelease.topic_ist)
            params["topic_name"] = names
        }
        // Music fields are added only when the draft has music.
        music?.run {
            params["music_start"] = music_start
            params["music_end"] = music_end
            if (music_id.isEmpty()) {
                // Hash from the music upload response, or empty when that response has none.
                val musicHash = qinNiuRes?.post?.qiniu_hash ?: ""
                params["music_hash"] = musicHash
                params["music_url"] = musicUrl
                if (music_image_32.isNotEmpty()) {
                    // The cover URL is trimmed the same way as post pictures; empty when no cover
                    // upload result is stored.
                    params["music_image"] =
                        uploadImg?.pic_url?.let { if (it.contains(".net")) it.split(".net")[1] else it }?:""
                } else {
                    params["music_image"] = ""
                }
            } else {
                // A track that already has an id is sent by id only, without hash or URL.
                params["music_id"] = music_id
            }
        }
        params["pub_type"] = dynamicRelease.pub_type
        // Video posts send an empty picture list.
        params["pub_images"] = ""
        // publishVideoDuration is formatted as HH:mm:ss and sent as the play time.
        val dynamicLong = PetUtils.getInstance().formatUtcTime(AppState.publishVideoDuration, "HH:mm:ss")
        params["play_time"] = dynamicLong
        // When publishVideoRotation is 90 or 270, publishVideoHeight and publishVideoWidth are
        // swapped between width and height. Any other value sends them in the stored order.
        if (AppState.publishVideoRotation == 90 || AppState.publishVideoRotation == 270) {
            params["width"] = AppState.publishVideoHeight
            params["height"] = AppState.publishVideoWidth
        } else {
            params["width"] = AppState.publishVideoWidth
            params["height"] = AppState.publishVideoHeight
        }
        addWork(params)
    }

    /**
     * Both release paths end here; location fields are added to the map last, just before the
     * request.
     */
    private suspend fun addWork(params: MutableMap<String, Any>) {
        //所在地区
        params["latitude"] = dynamicRelease.latitude
        params["longitude"] = dynamicRelease.longitude
        params["citycode"] = dynamicRelease.cityCode
        RetrofitManager.instance.addCommonParams("3.2.0", "works/add_works_video", params)
        val data=RetrofitManager.instance.getApiService2().getReleases(params)
        val releaseEntity=RetrofitManager.instance.request(data)
        if (releaseEntity != null) {
            handleReleaseResult(releaseEntity)
        } else {
            // A null reply reports failure with an empty message.
            view?.showResult(2, "")
        }
    }
    /**
     * A code of 0 counts as published; any other code shows the server's message as the failure.
     */
    private fun handleReleaseResult(releaseEntity: ReleaseEntity) {
        if (releaseEntity.code == 0) {
            //移除本地文件
            if (!TextUtils.isEmpty(AppState.publishVideoPath)) {
                // The local video file is removed only when video_source is not 1. publishVideoPath
                // is cleared only if the file existed.
                if (releaseType != 1) {
                    val file = File(AppState.publishVideoPath)
                    if (file.exists()) {
                        file.delete()
                        AppState.publishVideoPath = ""
                    }
                }
            }
            //领取积分
            if (releaseEntity.task_integral_number > 0) {
                // When the release earns points, a ScoreEvent is posted instead of the success
                // toast; the view gets the success result in both cases.
                EventBus.getDefault()
                    .post(
                        ScoreEvent(
                            App.getAppContext().getString(
                                R.string.base_format_score_release,
                                releaseEntity.task_integral_number
                            )
                        )
                    )
            } else {
                ToastUtils.showLong(getString2(R.string.works_add_success))
            }
            view?.showResult(
                1,
                getString2(R.string.release_success)
            )
        } else {
            view?.showResult(
                2,
                releaseEntity.message
            )
        }
    }

    /**
     * Resolves text through the application context, so it works even when no view is attached.
     */
    private fun getString2(@StringRes id: Int): String {
        return App.getAppContext().getString(id)
    }

    /**
     * The HTTPS configuration passes through LocalHost.qiniu before it is built, and the resulting
     * manager handles both music and video uploads.
     */
    private fun initQiniu(): UploadManager {
        val config = LocalHost.qiniu(Configuration.Builder()
            .useHttps(true)).build()
        return UploadManager(config)
    }

}
