/*
 * Top-level helpers that Java sees as the class CommonUtilsKt: sound playback, choice of cache
 * directory, device ID, GPS status and a checksum test for 18-character ID card numbers. Most of
 * them read BaseApplication.instance, so they work only after its onCreate has run.
 */
@file:JvmName("CommonUtilsKt")

package com.dorvovex.common.media

import android.content.Context
import android.location.LocationManager
import android.media.AsyncPlayer
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.dorvovex.common.BaseApplication
import java.io.File

// 播放声音，低于 Android 6.0 时使用音乐音频流
fun playSound(player: AsyncPlayer, context: Context, uri: Uri, loop: Boolean) {
  // The AudioAttributes overload of play exists only from API 23 (M) onward, so older devices pass
  // a stream type.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    val audioAttributes = AudioAttributes.Builder().build()
    player.play(context, uri, loop, audioAttributes)
  } else {
    player.play(context, uri, loop, AudioManager.STREAM_MUSIC)
  }
}

fun getCachePathFile(): File {
  // Uses the external cache when storage is mounted or not removable, and falls back to internal
  // cacheDir when externalCacheDir is null.
  return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
    BaseApplication.instance.externalCacheDir ?: BaseApplication.instance.cacheDir
  } else {
    BaseApplication.instance.cacheDir
  }
}

@Suppress("HardwareIds", "DEPRECATION")
fun getAndroidId(): String =
  Settings.System.getString(BaseApplication.instance.contentResolver, Settings.Secure.ANDROID_ID)

fun isGpsEnabled(): Boolean {
  return (BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
    ?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
}

fun getCachePath(): String {
  return getCachePathFile().path
}

/**
 * 验证身份证是否合法
 */
fun isValidIdCard(idCard: String): Boolean {
  val length = idCard.length
  if (length != 18) {
    return false
  }

  // One weight for each of the first 17 characters; the 18th is the check character.
  val powers = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
  var idCardWiSum = 0
  val idChars: CharArray = idCard.toCharArray()
  val iCardChar: CharArray
  for ((index, wi) in powers.withIndex()) {
    idCardWiSum += (idChars[index] - '0') * wi
  }
  iCardChar = "10X98765432".toCharArray()
  // The weighted sum mod 11 indexes the check table; for example, a sum of 23 gives mod 1, so the
  // last character must equal the table's second entry.
  val idCardMod = idCardWiSum % 11
  val idCardY = iCardChar[idCardMod]

  return idChars[17] == idCardY
}
