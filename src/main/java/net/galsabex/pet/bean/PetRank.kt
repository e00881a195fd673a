/*
 * Plain holder for one ranked pet entry with its prize name.
 */
package net.galsabex.pet.bean

class PetRank {
    var rank_num:Int = 0
    var prize_name = ""
    var pet_id = ""
    var pet_img = ""
    var pet_name = ""
}
