/*
 * Extends BaseBean; its field named list holds one MsgCount, not a collection.
 */
package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.bean.BaseBean

class MsgCountData : BaseBean() {
    var list: MsgCount = MsgCount()
}
