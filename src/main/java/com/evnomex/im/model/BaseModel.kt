package com.evnomex.im.model

/**
 * @des: javaBean基类
 */
open class BaseModel {
    // 接口返回的相应码
    var code: Int = -1

    // code 返回的自字符, 有可能是错误提示, 也有可能是相应内容
    var message: String = ""

    // 接口标记
    var ptype: String = ""
}
