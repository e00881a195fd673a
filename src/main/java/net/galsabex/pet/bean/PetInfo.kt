package net.galsabex.pet.bean

import java.io.Serializable

/**
 * Defaults of -1 and empty strings mark fields the response left out; subclasses such as
 * PetListPetInfo inherit every field here.
 */
open class PetInfo:Serializable {
    var immune_date = 0L//免疫时间
    var is_immune:Int = 0//是否免疫
    var is_insurance = 0//是否投保
    var is_insure_allow:Int = 0 //是否允许投保
    var is_show:Int = 0//是否显示在外部
    var is_sterilization:Int = 0//是否绝育
    var pet_gender = 0//性别
    var pet_rank:Int = 0//宠物排名
    var video_cont:Int = 0//视频总量
    var weight:Float = 0f//体重
    var pet_id = ""
    var pet_name = ""
    var pet_img = ""
    var pet_type = -1//宠物种类
    var pet_variety = ""//宠物品种
    var pet_variety_id = ""//宠物品种id
    var pet_birthday = -1L//宠物生日
    var user_id = ""
    var create_date = -1L
    var pet_type_name = ""
    var pet_license_id = ""
    var pet_constellation = -1
    var age = ""
}
