/*
 * Prefixes a request name, e.g. "send" becomes "IM_REQ_send".
 */
package com.evnomex.im.common

fun requestKey(reqName: String) = "IM_REQ_$reqName"
