/*
 * Holds family list page data: banners, families, filter options and counts.
 */
package net.galsabex.pet.bean

class FosterFamilyListData :BaseBean() {
    var adopt_num = 0
    var num_config = 0
    var banner = ArrayList<FosterBanner>()
    var list = ArrayList<FosterFamily>()
    var content = ""
    /**
     * Filter entries, each a service name paired with its type.
     */
    var lable =  ArrayList<FosterFilter>()
    var is_checked = -1   //-1 不显示    0  未选中      1  选中
}
