/*
 * BaseBean subclass wrapping one AuthenticationInfo, created eagerly so info is never null.
 */
package net.galsabex.pet.bean

class AuthenticationInfoData : BaseBean() {
    var info = AuthenticationInfo()
}
