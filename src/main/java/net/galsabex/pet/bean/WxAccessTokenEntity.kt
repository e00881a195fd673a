/*
 * This is not a BaseBean, so it has no code or message.
 */
package net.galsabex.pet.bean

/**
 * WeChat sns/oauth2/access_token reply.
 */
class WxAccessTokenEntity {
    var access_token: String = ""
    var openid: String = ""
}
