/*
 * Subclass of BaseBean adding one FosterSubmitInsureInfo, created with that class's defaults.
 */
package net.galsabex.pet.bean

class FosterSubmitInsureData : BaseBean() {
    var info = FosterSubmitInsureInfo()
}
