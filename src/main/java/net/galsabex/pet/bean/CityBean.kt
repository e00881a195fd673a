/*
 * The middle level of the province, city, district tree.
 */
package net.galsabex.pet.bean

/**
 * A city of the bundled area data; cityList holds its districts.
 */
class CityBean {
    var name: String = ""
    var cityList: ArrayList<DistrictBean> = ArrayList()
}
