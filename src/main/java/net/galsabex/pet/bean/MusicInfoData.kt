/*
 * Subclass of BaseBean adding one Music in data, built with Music's defaults.
 */
package net.galsabex.pet.bean

class MusicInfoData : BaseBean() {
    var data = Music()
}
