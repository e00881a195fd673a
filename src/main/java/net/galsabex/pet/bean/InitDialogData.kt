/*
 * Subclass of BaseBean adding one DialogList, built by its no-argument constructor.
 */
package net.galsabex.pet.bean

class InitDialogData : BaseBean() {
    var list = DialogList()
}
