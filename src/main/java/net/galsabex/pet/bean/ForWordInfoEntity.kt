package net.galsabex.pet.bean

/**
 * All share fields default to "", so a missing value gives an empty title, logo or link.
 */
class ForWordInfoEntity:BaseBean(){
    var title = ""     // string	false	分享title
                                    var pic_url = ""  // string	false	logo图片地址

    var  describe = ""       //string	false	分享描述
                                        var url = ""  //string	false	跳转链接
}
