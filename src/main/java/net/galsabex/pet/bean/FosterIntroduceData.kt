package net.galsabex.pet.bean

class FosterIntroduceData :BaseBean() {
    /**
     * Any value other than 1 or 2 matches neither layout.
     */
    var show_type = 0   // 显示的类型  1,普通   2，视频布局
    var apply_text = ""  //申请文字描述
    var banner_image_url = ""   //banner 地址
    var apply_video = ""   //视频连接
}
