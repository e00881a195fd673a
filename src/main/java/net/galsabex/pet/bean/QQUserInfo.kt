/*
 * Holds a nickname and figureurl_1 image address, both empty by default.
 */
package net.galsabex.pet.bean

class QQUserInfo {
    var nickname = ""
    var figureurl_1 = ""
}
