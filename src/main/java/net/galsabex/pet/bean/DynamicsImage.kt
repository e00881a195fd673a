package net.galsabex.pet.bean

import java.io.Serializable

/**
 * Width and height default to 0, so a layout ratio built from them must guard against dividing by
 * zero.
 */
class DynamicsImage : Serializable {

    var image_url: String //string	图片地址
    var image_url_32: String //string	32倍头像地址
    var width: Int //int	图片宽度
    var height: Int //int	图片高度

    //int	发布图片（网络或者本地图片）的顺序，第一张为0；


    constructor() {
        image_url = ""
        image_url_32 = ""
        width = 0
        height = 0
    }
    /**
     * -1 means no order was assigned. Real positions start at 0 for the first image.
     */
    var position = -1
}
