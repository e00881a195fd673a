/*
 * Wraps the city list, which starts empty rather than null.
 */
package net.galsabex.pet.bean

class FosterCities : BaseBean {

    var list: ArrayList<FosterCity> //array	城市列表

    constructor() {
        list = ArrayList()
    }
}
