/*
 * Turns the chat input bar's extension events into outgoing chat messages. Picture and camera
 * clicks open an image picker, and the first picked image goes through sendImage, which copies it
 * to a temp file, compresses it to JPEG, Base64-encodes it and reads its size before sending.
 * Typed text is sent as a text message, first passing through the session's chat listener when one
 * is set. The fragment is held weakly and is asked for the target user id at send time.
 */
package com.evnomex.im.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Editable
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import app.im.ImManager
import app.im.StringRes2
import com.nanchen.compresshelper.CompressHelper
import com.evnomex.im.common.ChatImageHelper
import com.evnomex.im.common.ToastUtil
import com.evnomex.im.extension.ExtensionClickListener
import com.evnomex.im.model.Image
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

internal class ConversationInputListener(fragment: ConversationFragment) : ExtensionClickListener {
    /**
     * Every handler goes through get(), so once the fragment is collected, clicks and layout
     * changes do nothing, and sends use an empty target id.
     */
    private val fragmentRef = WeakReference<ConversationFragment>(fragment)

    override fun onPictureClick() {
        fragmentRef.get()?.let { fragment ->
            fragment.activity?.let {
                // Only data[0] is sent, even when several images were picked; an empty selection
                // sends nothing.
                ChatImageHelper.pickMultipleImages(it, object : ChatImageHelper.ImagesCallback {
                    override fun onImagesSelected(data: List<Image>) {
                        if (data.isNotEmpty()) {
                            sendImage(data[0])
                        }
                    }
                })
            }
        }
    }

    override fun onCameraClick() {
        fragmentRef.get()?.let { fragment ->
            fragment.activity?.let {
                // The camera path uses the single-image picker but shares the same send path.
                ChatImageHelper.pickSingleImage(it, object : ChatImageHelper.ImagesCallback {
                    override fun onImagesSelected(data: List<Image>) {
                        if (data.isNotEmpty()) {
                            sendImage(data[0])
                        }
                    }
                })
            }
        }
    }

    /**
     * 获取文件内容的base64，失败时返回空字符串
     */
    private fun encodeFileToBase64(file : File) : String {
        //读取压缩后的文件
        var inputStream : FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            // The buffer is sized from available() and filled by one read; Base64.DEFAULT wraps
            // the output with line breaks.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            val base64_file = Base64.encodeToString(buffer, Base64.DEFAULT)

            return base64_file
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Only a missing file shows a toast; other errors are just printed. Every failure
            // falls through to the empty-string return.
            if(ex is FileNotFoundException) {
                val errorText = ImManager.session.getContext().getString(StringRes2.im_send_file_not_found)
                ToastUtil.showLongToast(errorText)
            }
        } finally {
            // The stream is closed on success and failure alike; an error while closing is
            // printed, not rethrown.
            inputStream?.let {
                try {
                    it.close()
                } catch (e : java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        return ""
    }

    private fun sendImage(image : Image) {
        val socketModel = com.evnomex.im.model.SendMessage()
        socketModel.ctype = socketModel.typeImage

        //压缩图片
        val uri = image.uri
        // A null uri or a failed copy leaves imageFile null, which takes the toast branch, so no
        // message is sent.
        val imageFile: File? = if(uri != null) ChatImageHelper.copyUriToTempFile(uri!!) else null
        if(imageFile == null) {
            val errorText = ImManager.session.getContext().getString(StringRes2.im_send_file_not_found)
            ToastUtil.showLongToast(errorText)
        } else {
            // Bounds the image to 720 by 960 and writes a quality-100 JPEG named compress_tmp into
            // the helper's cache directory.
            val compressedFile = CompressHelper.Builder(ImManager.session.getContext())
                .setMaxWidth(720.0f)
                .setMaxHeight(960.0f)
                .setQuality(100)
                .setFileName ("compress_tmp")
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(ChatImageHelper.getCachePath ())
                .build().compressToFile(imageFile)
            socketModel.context = encodeFileToBase64(compressedFile)
            // An empty encoding means reading failed, so the send stops here.
            if(socketModel.context.length == 0)
                return
            val options = BitmapFactory.Options()
            // Bounds-only decoding fills outWidth and outHeight without loading pixels, so the
            // sent size is that of the compressed file.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(compressedFile.path,options)
            socketModel.width = options.outWidth
            socketModel.height = options.outHeight
            socketModel.extension_name = "jpeg";
            socketModel.targetUserId = fragmentRef.get()?.getTargetUserId() ?: ""
            ImManager.session.sendMessage(socketModel)
        }
    }

    override fun onLayoutChanged() {
        fragmentRef.get()?.onLayoutChanged()
    }

    override fun onSendMessage(v: View, message: String) {
        //send socket msg
        val socketModel = com.evnomex.im.model.SendMessage()
        socketModel.ctype = socketModel.typeText;
        socketModel.context = message
        socketModel.targetUserId = fragmentRef.get()?.getTargetUserId() ?: ""
        // With a listener set, its preprocessed result is sent, and a null result drops the
        // message. The elvis branch runs only when there is no listener, because let otherwise
        // yields Unit.
        ImManager.session.getChatListener()?.let {
            val sendModel : com.evnomex.im.model.SendMessage? = it.preprocessMessage(socketModel);
            if(sendModel != null) {
                ImManager.session.sendMessage(sendModel)
            }
        }?: ImManager.session.sendMessage(socketModel)
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false leaves every key event unconsumed, so the view's default handling runs.
        return false
    }

    /**
     * The text-watcher callbacks are deliberately empty; typing itself triggers nothing here.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
