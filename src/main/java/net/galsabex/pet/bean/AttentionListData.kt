/*
 * BaseBean subclass holding a mutable list of UserInfo, empty by default.
 */
package net.galsabex.pet.bean

class AttentionListData : BaseBean() {
    var list = ArrayList<UserInfo>()
}
