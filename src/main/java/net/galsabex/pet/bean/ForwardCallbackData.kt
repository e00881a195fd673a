/*
 * Carries the total points earned by one share, defaulting to zero.
 */
package net.galsabex.pet.bean

class ForwardCallbackData: BaseBean {

    var score: Int //int	本次分享获得的总积分

    constructor() {
        score = 0
    }
}
