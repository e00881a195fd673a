/*
 * Gives every caller the same fixed path for the invitation image in the cache directory.
 */
package net.galsabex.pet.utils

import com.dorvovex.common.media.getCachePath
import java.io.File

object InvitationImageUtils {
    // 定义一个公共方法，用于获取邀请图片的本地路径
    @JvmStatic
    fun getInvitationImagePath(): String {

            val sdPath = getCachePath()

            // For example, a cache path of /x/cache gives /x/cache/invitation_img.jpg.
            val filePath = sdPath + File.separatorChar + "invitation_img" + ".jpg"
            return filePath
    }
}
