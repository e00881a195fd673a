/*
 * Response wrapper holding one Switch, created through its default constructor.
 */
package net.galsabex.pet.bean

/**
 * @ClassName: SwitchData
 */
class SwitchData:BaseBean() {
    var switch = Switch()
}
