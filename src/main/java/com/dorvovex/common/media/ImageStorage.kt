/*
 * Supplies where photos are captured (uri) and where crops are saved (path).
 */
package com.dorvovex.common.media

import android.net.Uri

/**
 * 拍照和裁剪图片的存储位置
 */
interface ImageStorage {
  val uri: Uri?
  val path: String
}
