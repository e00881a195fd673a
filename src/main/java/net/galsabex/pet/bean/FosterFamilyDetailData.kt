/*
 * Wraps one non-null FosterFamilyDetail in a BaseBean subclass, starting from empty defaults.
 */
package net.galsabex.pet.bean

class FosterFamilyDetailData :BaseBean() {
    var data = FosterFamilyDetail()
}
