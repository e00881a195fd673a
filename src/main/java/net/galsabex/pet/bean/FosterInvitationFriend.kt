/*
 * Holds one invited friend: their UserInfo and a time kept as a string.
 */
package net.galsabex.pet.bean

class FosterInvitationFriend {
    var user_info = UserInfo()
    var time = ""
}
