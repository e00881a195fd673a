/*
 * Subclasses add their payload fields, so code and message are read beside them.
 */
package net.galsabex.pet.bean

/**
 * The flat response envelope: every reply carries `code` (0 = ok) and `message`; the payload
 * fields sit beside them, in the subclasses.
 */
open class BaseBean {
    var code: Int = 0
    var message: String = ""
}
