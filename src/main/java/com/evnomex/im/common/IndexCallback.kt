/*
 * Single-method callback that reports an index and can be written as a lambda.
 */
package com.evnomex.im.common

fun interface IndexCallback {
    fun onResult(idx: Int)
}
