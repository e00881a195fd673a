/*
 * Launches the document picker, the camera and the crop activity with startActivityForResult, and
 * reads chosen URIs back from result intents. The activity must pass its results to
 * onActivityResult. That method sends camera results (REQUEST_CODE_PICK_IMAGE_SINGLE) and picked
 * images (REQUEST_CODE_PICK_IMAGE_MULTI) on to cropImage. State is shared across calls: takePhoto
 * stores cameraUri for the later result, and cropImage stores cropPath so the caller can find the
 * cropped file when REQUEST_CODE_CROP returns.
 */
package com.dorvovex.common.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.dorvovex.common.BaseApplication
import java.io.File

object ImagePicker {
  /**
   * Exposes the object itself as a static field, so Java callers can write ImagePicker.instance.
   */
  @JvmField val instance = this

  const val REQUEST_CODE_PICK_IMAGE_MULTI: Int = 101
  const val REQUEST_CODE_PICK_IMAGE_SINGLE: Int = 102
  const val REQUEST_CODE_CROP: Int = 103
  const val REQUEST_CODE_PICK_VIDEO: Int = 104


  /**
   * 对应 [ImagePicker.getDataUri]
   */
  fun pickImage(activity: FragmentActivity, multi: Boolean) {
    // Uses the MULTI request code even when multi is false, so onActivityResult handles both cases
    // the same way.
    openDocument(activity, multi, "image/*", REQUEST_CODE_PICK_IMAGE_MULTI)
  }

  /**
   * 获取单个图片的uri，可以用于保存、读取
   */
  fun getDataUri(intent: Intent?): Uri? {
    return intent?.data
  }



  fun pickVideo(activity: FragmentActivity) {
    openDocument(activity, false, "video/*", REQUEST_CODE_PICK_VIDEO)
  }

  fun getUriStrings(intent: Intent?, max:Int): ArrayList<String> {
    val result = ArrayList<String>()
    result.addAll(getUris(intent, max).map { it.toString() })
    return result
  }

  private fun openDocument(activity: FragmentActivity, multi: Boolean, type: String, request: Int) {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.type = type
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi)
    activity.startActivityForResult(intent, request)
  }

  fun getUris(intent: Intent?, max: Int): ArrayList<Uri> {
    val result = ArrayList<Uri>()
    // A multiple selection arrives in clipData and a single one in data; max -1 means no limit, so
    // with max 3 and five items only the first three are returned.
    if (intent?.clipData != null && intent.clipData!!.itemCount > 0) {
      val clipData = intent.clipData
      val nums = clipData!!.itemCount

      (0 until nums)
        .takeWhile { max == -1 || it < max }
        .mapTo(result) { clipData.getItemAt(it).uri }
    } else {
      intent?.data?.let { result.add(it) }
    }

    return result
  }

  fun getUri(intent: Intent?): Uri? {
    // Asks for at most one URI and returns null when the intent is null or carries none.
    val uris = getUris(intent, 1)
    return if (uris.isEmpty()) {
      null
    } else {
      uris[0]
    }
  }

  fun takePhoto(activity: FragmentActivity, storageUtil: ImageStorage) {
    val intentPhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // A null result means no app can capture photos, and then nothing is launched; a null storage
    // uri also skips the launch.
    if (intentPhoto.resolveActivity(BaseApplication.instance.packageManager) != null) {
      cameraUri = storageUtil.uri
      cameraUri?.let {
        intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, it)
        // Lets the camera app write the photo to the Uri that ImageStorage supplied.
        intentPhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intentPhoto, REQUEST_CODE_PICK_IMAGE_SINGLE)
      }
    }
  }

  var cameraUri: Uri? = null
    private set

  /**
   * 处理拍照或选图的结果，并开始裁剪
   */
  fun onActivityResult(
    activity: FragmentActivity,
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    storageUtil: ImageStorage
  ) {
    // Cancelled or failed results are ignored, so cameraUri and cropPath keep their earlier
    // values.
    if (resultCode != Activity.RESULT_OK) {
      return
    }

    when (requestCode) {
      REQUEST_CODE_PICK_IMAGE_SINGLE -> {
        cameraUri?.let {
          cropImage(activity, it, storageUtil)
        }
      }
      REQUEST_CODE_PICK_IMAGE_MULTI -> {
        // Only the first picked URI is read, and cropping starts only when one was found.
        val uris = ImagePicker.getUris(data, 1)
        if (uris.size == 1) {
          cropImage(activity, uris[0], storageUtil)
        }
      }
    }
  }

  var cropPath: String = ""
    private set

  private fun cropImage(activity: FragmentActivity, uri: Uri, storageUtil: ImageStorage) {
    // Stored before launching, so the caller can read the cropped file's location once the crop
    // result arrives.
    cropPath = storageUtil.path
    val intent = Intent("com.android.camera.action.CROP")
    //uri 是相机或相册得到的图片的URI
    intent.setDataAndType(uri, "image/*")
    //在intent 中设置图片的“数据”,入口处
    intent.putExtra("crop", "true")
    intent.putExtra("aspectX", 1000)
    intent.putExtra("aspectY", 1001)            //Y方向上的比例
    intent.putExtra("outputX", 800)
    intent.putExtra("outputY", 800)        //宽高数值
    intent.putExtra("scale", true)
    //是否能缩放
    intent.putExtra("return-data", false)
    //是否将数据保留在Bitmap中返回
    val mCropImagePath = cropPath
    // The crop output goes to a file Uri built from the storage path.
    val imgUri = Uri.fromFile(File(mCropImagePath))
    intent.putExtra("output", imgUri)
    //设置输出路径

    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())            //设置输出格式
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)                        //加入对目标地址的读权限
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)                        //加入对目标地址的写权限
    activity.startActivityForResult(intent, REQUEST_CODE_CROP)                    //启动
  }
}
