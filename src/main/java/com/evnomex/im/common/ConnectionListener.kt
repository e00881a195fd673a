/*
 * Declares two callbacks, one for connecting and one for disconnecting.
 */
package com.evnomex.im.common

//连接监听器 连接和断开连接事件
interface ConnectionListener {
    fun onConnect()
    fun onDisconnect()
}
