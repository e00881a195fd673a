/*
 * The top of the province, city, district tree; each city in turn holds its districts.
 */
package net.galsabex.pet.bean

/**
 * A province of the bundled area data (asset simple_cities_pro_city_dis.json).
 */
class ProvinceBean {
    var name: String = ""
    var cityList: ArrayList<CityBean> = ArrayList()
}
