package net.galsabex.pet.bean

/**
 * @Package: net.galsabex.pet.bean
 * @ClassName: QinNiuTokenEntity
 */
class QinNiuTokenEntity : BaseBean(){
    //后台返回的字段名有时是uptoken，有时是up_token
    var uptoken = ""
    /**
     * Callers should read whichever of the two token fields is non-empty.
     */
    var up_token = ""
}
