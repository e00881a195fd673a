/*
 * Response bean pairing a list of work entries with one Music record.
 */
package net.galsabex.pet.bean

import net.galsabex.pet.ui.home.user.bean.WorkInfo

class MusicWorkData :BaseBean(){
    var list = arrayListOf<WorkInfo>()
    var music:Music = Music()
}
