/*
 * Subclass of BaseBean adding a list of Music items, empty by default.
 */
package net.galsabex.pet.bean

class MusicListData : BaseBean() {
    /**
     * list : []
     */
    var list = ArrayList<Music>()
}
