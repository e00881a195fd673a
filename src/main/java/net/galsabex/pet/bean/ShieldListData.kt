/*
 * Response wrapper holding a list of UserInfo entries, empty by default.
 */
package net.galsabex.pet.bean

/**
 * @ClassName: ShieldListData
 */
class ShieldListData:BaseBean() {
    var list = ArrayList<UserInfo>()
}
