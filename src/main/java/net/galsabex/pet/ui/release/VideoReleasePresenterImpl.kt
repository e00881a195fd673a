/*
 * Checks the length of a picked video, copies it into the cache and, when a music path is given,
 * merges that music into it. handleVideoIntent reads the duration through a file descriptor, and
 * copyAndMergeMusic then copies the file and calls mergeAudioVideo2 if music is given. The final
 * path goes to AppState.publishVideoPath, and the view is told through showMergeState(1).
 */
package net.galsabex.pet.ui.release

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.blankj.utilcode.util.ToastUtils
import com.lansosdk.videoeditor.LanSongMergeAV
import com.lansosdk.videoeditor.MediaInfo
import com.dorvovex.common.media.ImagePicker
import com.dorvovex.common.media.getCachePath
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.utils.StorageUtil
import java.io.File
import java.io.IOException

class VideoReleasePresenterImpl : BasePresenter2<VideoReleaseView>(), VideoReleasePresenter {

    fun handleVideoIntent(data: Intent?, musicPath: String) {
        val videoUri = ImagePicker.getDataUri(data)
        // Nothing happens when the intent carries no video URI.
        if (null != videoUri) {
            val retr = MediaMetadataRetriever()
            var fileDescriptor: ParcelFileDescriptor? = null
            try {
                fileDescriptor = App.getAppContext().contentResolver.openFileDescriptor(videoUri, "r")
                if (null == fileDescriptor)
                    return
                retr.setDataSource(fileDescriptor.fileDescriptor)
                val duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // The duration is in milliseconds, and a missing or non-numeric value throws here,
                // where the catch only prints it. For example, 4000 shows the too-short toast,
                // while 60000 goes on to the copy.
                val intDuration = Integer.parseInt(duration)
                // 时长需在 5 秒到 30 分钟之间
                if (intDuration < 5000) {
                    ToastUtils.showLong(R.string.release_tip_choose_video_too_short)
                } else if (intDuration > 1800000) {
                    ToastUtils.showLong(R.string.release_tip_choose_video_too_long)
                } else {
                    copyAndMergeMusic(videoUri, musicPath)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // The retriever and the descriptor are released on every path, including the early
                // return for a null descriptor.
                retr.release()
                try {
                    fileDescriptor?.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * 复制视频到文件并合成背景音乐
     */
    private fun copyAndMergeMusic(videoUri: Uri, musicfile: String) {
        var path: String? = null
        val file = StorageUtil.copyUriToFile(videoUri, getCachePath() + File.separatorChar + "video_import.mp4")
        if (file != null)
            path = file.path

        // A failed copy returns with no toast and no hideLoading.
        if (path == null)
            return

        //处理合成
        if (musicfile.isNotEmpty()) {
            val outPath = mergeAudioVideo2(path, musicfile)
            // The merge counts as done only when the output path is non-empty and the file exists.
            if (outPath != null && outPath.isNotEmpty() && File(outPath).exists()) {
            } else {
                ToastUtils.showLong(R.string.base_tip_marge_video_fail)
                view.hideLoading()
                return
            }

            AppState.publishVideoPath = outPath
            view.showMergeState(1)
        } else {
            // Without music, the copied file is published unchanged.
            AppState.publishVideoPath = path
            view.showMergeState(1)
        }
    }

    private fun mergeAudioVideo2(videoFile: String, audioFile: String): String? {
        val mi = MediaInfo(videoFile)
        // The merge is tried only if MediaInfo can prepare the copied video, and otherwise null
        // leads to the failure toast.
        if (mi.prepare()) {
            return LanSongMergeAV().mergeAudioVideo(audioFile, videoFile)
        }
        return null
    }
}
