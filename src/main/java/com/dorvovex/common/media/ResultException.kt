/*
 * Throwable carrying a result code, which ErrorHandler shows as a code-prefixed toast.
 */
package com.dorvovex.common.media

class ResultException(val code: Int, msg: String) : Throwable(msg) {
  val errorMessage: String = msg

}
