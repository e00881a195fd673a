/*
 * Each row pairs a district_id with its district_name; data starts empty.
 */
package net.galsabex.pet.bean

/**
 * Reply of user/district_list.
 */
class AddressEntity : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var district_id: Int = 0
        var district_name: String = ""
    }
}
