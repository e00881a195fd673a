/*
 * Binds Music items into list rows, showing name, author, duration, cover, a follow star and a
 * play and use panel for the selected item. For local sources, bind decodes the cover from the
 * audio file's embedded picture with MediaMetadataRetriever and caches it per album id in
 * bitmapCache; for other sources it loads music_image_32 and shows the star state. Decoding from a
 * content URI also writes the formatted duration back into the Music item before bind shows
 * tv_time. saveCoverToFile reuses the same decoding to write a cover to the album path.
 */
package net.galsabex.pet.ui.music

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.media.getCachePath
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.Music
import net.galsabex.pet.utils.BitmapUtils
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.StorageUtil
import net.galsabex.pet.weight.RoundAngleImageView

class MusicListAdapter : BaseQuickAdapter<Music, MusicListAdapter.MyViewHolder>(R.layout.music_item_list) {

    // 音频来源类型：local表示来自本地，其他表示来自服务器
    var sourceType: String = ""
    // 用于缓存每个音频专辑的封面图
    val bitmapCache = HashMap<Int, Bitmap?>()

    /**
     * 从音频文件中获取封面图，如果获取失败则返回null
     */
    private fun loadCoverBitmap(music: Music): Bitmap? {
        // 创建媒体文件格式检索器对象
        val mmr = MediaMetadataRetriever()
        // 判断是否是缓存文件
        if (music.music_url.startsWith(getCachePath())) {
            // 设置数据源
            mmr.setDataSource(music.music_url)
            // 音乐专辑封面图
            val albumByte = mmr.embeddedPicture
            // Paths under the cache path are read directly as files; this branch reads no
            // duration, so music_duration stays as it was.
            var albumBitmap: Bitmap? = null
            albumByte?.let {
                val options = BitmapFactory.Options()
                // A sample size of 8 decodes at one eighth of each side: a 1000x1000 cover becomes
                // 125x125, one sixty-fourth of the pixels.
                options.inSampleSize = 8
                // 获取专辑封面图
                albumBitmap = BitmapFactory.decodeByteArray(it, 0, it.size, options)
            }
            mmr.release()
            return albumBitmap
        } else {
            // 资源文件uri
            val uri = Uri.parse(music.music_url)
            // 获取源文件文件描述符
            var pfd: ParcelFileDescriptor? = null
            try {
                pfd = App.getAppContext().contentResolver.openFileDescriptor(uri, "r")
                if (pfd == null) {
                    // Returning here still runs the finally block, which releases the retriever.
                    return null
                }
                // 设置数据源。
                mmr.setDataSource(pfd.fileDescriptor)
                // 获取音频播放时长
                val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                duration?.let { music.music_duration = CommonUtils.instance.formatDuration(it.toInt()) }
                // 音乐专辑封面图
                val albumByte = mmr.embeddedPicture
                var albumBitmap: Bitmap? = null
                albumByte?.let {
                    val options = BitmapFactory.Options()
                    options.inSampleSize = 8
                    // 获取专辑封面图
                    albumBitmap = BitmapFactory.decodeByteArray(it, 0, it.size, options)
                }
                // 关闭文件描述符
                try {
                    pfd.close()
                    // Clearing pfd after closing keeps the finally block from closing it a second
                    // time.
                    pfd = null
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // The finally block still runs after this return and releases the retriever.
                return albumBitmap
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // After a FileNotFoundException the method leaves the try and returns null at the
                // end.
                if (pfd != null)
                // 关闭文件描述符
                    try {
                        pfd.close()
                        pfd = null
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }

            } finally {
                mmr.release()
                if (pfd != null)
                // 关闭文件描述符
                    try {
                        pfd.close()
                        pfd = null
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }

            }
        }
        // Reached only from the content-URI branch after a FileNotFoundException; other exceptions
        // propagate once finally has run.
        return null
    }

    /**
     * Returns the saved file path, or an empty string when no cover decodes or the file is missing
     * after saving.
     */
    fun saveCoverToFile(music: Music): String {
        val cover = this.loadCoverBitmap(music)
        var file = ""
        cover?.let {
            val path = StorageUtil.getMusicAlbumPath()
            BitmapUtils.saveBitmap(it, path)
            if (File(path).exists()) {
                file = path
            }
        }
        return file
    }

    override fun convert(helper: MyViewHolder, music: Music?) {
        // A null item throws here.
        helper.bind(music!!)
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Clicks on the use panel and the star go to the adapter's child-click listener.
         */
        init {
            addOnClickListener(R.id.rl_use_this_music)
            addOnClickListener(R.id.iv_collection)
        }


        fun bind(data: Music) {
            // 作者
            if (data.is_original == 1) {
                itemView.findViewById<TextView>(ViewIds.tv_name).text =
                    SpanUtils().append("@" + data.user.nick_name).append(" " + App.getAppContext().getString(R.string.music_author_tip)).create()

                itemView.findViewById<TextView>(ViewIds.tv_author).text = data.user.nick_name
                // 音乐封面头像为用户头像
                data.music_image_32 = data.user.avatar
            } else {
                // 音乐名称
                itemView.findViewById<TextView>(ViewIds.tv_name).text = data.music_name
                // 音乐歌手
                itemView.findViewById<TextView>(ViewIds.tv_author).text = data.music_singer
            }
            // 音乐收藏
            val imgCollection = itemView.findViewById<AppCompatImageView>(ViewIds.iv_collection)
            // The star is made visible on every bind because holders are recycled; the local
            // branch hides it again.
            imgCollection.visibility = View.VISIBLE
            // 判断是否是来自本地的音频
            if (sourceType == "local") {
                // 检测本地音频的专辑封面图是否已经解析过，没有的话则去解析
                if (this@MusicListAdapter.bitmapCache[data.albumId] == null) {
                    this@MusicListAdapter.bitmapCache[data.albumId] = this@MusicListAdapter.loadCoverBitmap(data)
                }
                // 图像加载器
                val imageLoader = ImageLoaderFactory.create(itemView)
                // 加载音乐封面
                imageLoader.loadWithMusicPlaceholder(this@MusicListAdapter.bitmapCache[data.albumId], itemView.findViewById<RoundAngleImageView>(ViewIds.iv_music))
                // 是本地的就隐藏收藏按钮
                imgCollection.visibility = View.GONE
            } else {
                // 图像加载器
                val imageLoader = ImageLoaderFactory.create(itemView)
                // 加载音乐封面
                imageLoader.loadWithMusicPlaceholder(data.music_image_32, itemView.findViewById<RoundAngleImageView>(ViewIds.iv_music))
                // 判断是否关注了该音乐
                if (data.is_follow == 1) {
                    // is_follow of 1 shows the selected star; any other value shows the normal
                    // one.
                    itemView.findViewById<AppCompatImageView>(ViewIds.iv_collection).setImageResource(R.drawable.ic_star_sel)
                } else {
                    itemView.findViewById<AppCompatImageView>(ViewIds.iv_collection).setImageResource(R.drawable.ic_star_nor)
                }
            }
            // 音频时长
            itemView.findViewById<TextView>(ViewIds.tv_time).text = data.music_duration
            // Both branches set all three views, so a recycled row never keeps the play state of
            // an item it showed before.
            if (data.selected) {
                itemView.findViewById<RelativeLayout>(ViewIds.rl_use_this_music).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.iv_play_start).visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.iv_play_stop).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout>(ViewIds.rl_use_this_music).visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.iv_play_start).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.iv_play_stop).visibility = View.GONE
            }
        }
    }
}
