/*
 * Response wrapper carrying one Switch, whose flags stay at 1 until it is filled.
 */
package net.galsabex.pet.ui.home.user.bean

import net.galsabex.pet.bean.BaseBean

class SwitchData : BaseBean() {
    var switch: Switch = Switch()
}
