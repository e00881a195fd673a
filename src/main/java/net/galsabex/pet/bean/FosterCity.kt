package net.galsabex.pet.bean

/**
 * Ids are held as Strings. initial is the first letter used to group cities.
 */
class FosterCity {

    var region_id: String //int	地区id
    var region_name: String //string	地区名称
    var citycode: String //string	地区编码
    var initial: String //string	地名英文首字母

    constructor() {
        region_id = ""
        region_name = ""
        citycode = ""
        initial = ""
    }
}
