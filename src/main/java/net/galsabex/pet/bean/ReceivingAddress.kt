package net.galsabex.pet.bean

/**
 * @Package: net.galsabex.pet.bean
 * @ClassName: ReceivingAddress
 */
class ReceivingAddress:java.io.Serializable {
    var id = ""
    var name = ""
    var phone_number = ""
    var address = ""//详细地址
    /**
     * Starts as an empty array, never null, so iterating it is always valid.
     */
    var address_array:Array<String> = arrayOf()
    var post_code = ""//邮编
    var location = ""//经纬度
    var is_default:Int = 0//是否默认库地址 1默认 0 普通
}
