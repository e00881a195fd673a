/*
 * Holds two label lists, unsatisfied and satisfied, and each one starts empty.
 */
package net.galsabex.pet.bean

class FosterCommentLabelData : BaseBean {
    var unsatisfied: ArrayList<Label> //array	不满意标签
    var satisfied: ArrayList<Label> //array	满意标签

    constructor() {
        unsatisfied = ArrayList()
        satisfied = ArrayList()
    }
}
