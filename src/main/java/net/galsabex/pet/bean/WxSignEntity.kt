/*
 * data may stay null; its fields are all strings, timestamp included.
 */
package net.galsabex.pet.bean

import com.google.gson.annotations.SerializedName

/**
 * WeChat pay parameters (weixin/account_auth_string).
 */
class WxSignEntity : BaseBean() {
    var data: DataBean? = null

    class DataBean {
        var appid: String = ""
        var partnerid: String = ""
        var prepayid: String = ""
        var noncestr: String = ""
        var timestamp: String = ""
        /**
         * package is a Kotlin keyword, so the JSON key "package" is mapped onto packageX.
         */
        @SerializedName("package")
        var packageX: String = ""
        var sign: String = ""
    }
}
