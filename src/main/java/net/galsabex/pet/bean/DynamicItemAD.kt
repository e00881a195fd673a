/*
 * Ad row in the dynamic list, backed by an empty Dynamics and reporting TYPE_AD.
 */
package net.galsabex.pet.bean

class DynamicItemAD : BaseDynamicMultipleItem(Dynamics()) {
    val adList = ArrayList<DynamicsAD>()
    override fun getItemType(): Int = TYPE_AD
}
