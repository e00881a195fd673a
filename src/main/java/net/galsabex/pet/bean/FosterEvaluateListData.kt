/*
 * Wraps a list of Evaluate entries in a BaseBean subclass, starting empty.
 */
package net.galsabex.pet.bean

class FosterEvaluateListData :BaseBean() {
    var list = ArrayList<Evaluate>()
}
