/*
 * Holds push fields, with push_type starting at -1 and badge at 0.
 */
package net.galsabex.pet.bean

class JpushBean {
    var push_type = -1
    var badge = 0
}
