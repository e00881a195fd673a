package com.evnomex.im.model

import android.net.Uri

/**
 * @des: 图片的类
 */
class Image(
    var uri: Uri? = null,
    var width: Int = 0,
    var height: Int = 0,
    var extensionName: String = ""
)
