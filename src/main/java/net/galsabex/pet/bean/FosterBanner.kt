package net.galsabex.pet.bean

/**
 * The id is stored as a String even though the field is documented as an int.
 */
class FosterBanner {

    var banner_id: String //int	banner id
    var banner_url: String //string	banner图片地址
    var banner_link: String //string	banner链接地址
    var banner_name: String //string	banner名字

    constructor() {
        banner_id = ""
        banner_url = ""
        banner_link = ""
        banner_name = ""
    }
}
