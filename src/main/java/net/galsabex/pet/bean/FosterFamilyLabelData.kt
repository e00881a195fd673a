/*
 * Wraps a list of Label entries in a BaseBean subclass, initially empty.
 */
package net.galsabex.pet.bean

class FosterFamilyLabelData:BaseBean() {
    var list = ArrayList<Label>()
}
