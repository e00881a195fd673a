/*
 * Keeps one TCP connection to the chat server and passes what it receives to the app as local
 * broadcasts. openClient stores the coroutine scope and starts run, which connects through
 * resetSocket, sends the tcp_link frame, starts a ten-second heartbeat and then calls receive in a
 * loop while connected stays true. Frames in both directions are JSON text ended by \r\n; received
 * frames are joined in tmpMsg and broadcast with their ptype. closeClient clears connected to end
 * both loops, and run broadcasts IM_TcpClient_Disconnect after cleanup, so callers can react with
 * retryOpenClient.
 */
package com.evnomex.im.common

import android.content.Intent
import app.im.AppSession
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.PrintWriter
import java.io.Reader
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object TcpClient {

    private const val TAG = "TcpClient"

    /**
     * TCP服务器IP地址
     */
    var host: String = ""

    /**
     * TCP服务器Port
     */
    var port: Int = -1

    /**
     * Set by resetSocket and released by closeSocket; only socket is reset to null, and
     * resetSocket checks that to decide whether an old link must be closed first.
     */
    private var socket: Socket? = null
    private var input: InputStream? = null
    private var output: OutputStream? = null
    private var writer: PrintWriter? = null
    private var dataInput: Reader? = null
    /**
     * Taken from openClient and reused by retryOpenClient, send, the heartbeat and closeClient;
     * before openClient runs, all of them do nothing.
     */
    private var scope: CoroutineScope? = null

    /**
     * 当前TCP链接状态，是否连接
     */
    private var connected = false

    /**
     * True only while run is connecting or reading; closeClient checks it to choose between ending
     * the read and closing directly.
     */
    private val running = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * Holds one read; tmpMsg keeps the text after the last \r\n, so a frame split over several
     * reads is joined before parsing.
     */
    private val buffer = CharArray(10000)
    private val tmpMsg = StringBuilder()

    fun isConnected(): Boolean = connected

    fun openClient(scope: CoroutineScope) = scope.launch {
        // Returns only when both host and port are unset; if just one of them is set, the attempt
        // still goes ahead.
        if (host.isEmpty() && port <= 0) {
            return@launch
        }
        TcpClient.scope = scope
        connected = true
        run()
    }

    private fun receive() {
        try {
            val count = dataInput?.read(buffer) ?: 0
            // -1: the server closed the connection; handled as a failed read, so the client reconnects
            if (count < 0) throw IOException("closed by the server")
            if (count > 0) {
                val msg = String(buffer, 0, count)
                ChatLog.logVerbose(TAG, "收到数据：${msg}")

                // Example: tmpMsg holding "{a}\r\n{b}\r\n{c" splits into three parts; {a} and {b}
                // are parsed and broadcast, and "{c" stays for later reads. Text ending in \r\n
                // leaves an empty last part, so tmpMsg ends up empty.
                tmpMsg.append(msg)
                if (msg.contains("\r\n")) {
                    val tmp = tmpMsg.toString()
                    val alljson = tmp.split("\r\n")
                    alljson.dropLast(1).forEach {
                        val json = parseJson(it)
                        if (json != null) {
                            // Text that is not valid JSON is dropped; valid frames are broadcast
                            // as raw text, with an empty type when ptype is missing.
                            val type = json.optString("ptype", "")
                            broadcastMessage(it, type)
                        }
                    }
                    tmpMsg.clear()
                    tmpMsg.append(alljson.last())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ChatLog.logVerbose(TAG, "接收消息异常000 $e")
            // Type 000 tells receivers the read failed; closeClient then clears connected so the
            // loop in run stops.
            broadcastMessage("000", "000")
            closeClient()
        }
    }

    private fun startHeartbeat() = scope?.launch(Dispatchers.IO) {
        if (!connected)
            return@launch
        // The first ping waits ten seconds; connected is checked only after each send, so the loop
        // stops at the next round after a close.
        delay(10000L)
        while (true) {
            val json = JSONObject()
            try {
                json.put("ping", System.currentTimeMillis())
                json.put("user_id", AppSession.userId)
                json.put("ptype", "IM_REQ_tcp_heart")
                val content = json.toString()

                send(content)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (!connected)
                break
            delay(10000L)
        }
    }

    private fun sendLink() {
        val json = JSONObject()
        try {
            json.put("req", "tcp_link")
            // Sent first on each new socket, before any heartbeat, with the session token and user
            // id.
            json.put("ptype", requestKey("tcp_link"))
            json.put("auth_token", AppSession.token)
            json.put("user_id", AppSession.userId)

            val content = json.toString()
            send(content)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing until openClient has stored a scope; while a run is still active, the running
     * guard in run turns this call away.
     */
    fun retryOpenClient() = scope?.launch {
        connected = true
        run()
    }

    fun closeClient() {
        connected = false
        // Captured now, so the later close affects only this socket and not one that a newer run
        // opens in the meantime.
        val s = socket
        scope?.launch(Dispatchers.IO) {
            // a run under way cleans up itself; only its own socket is closed to end the read
            if (running.get()) runCatching { s?.close() } else if (socket === s) close()
        }
    }

    private fun parseJson(input: String): JSONObject? {
        var content: JSONObject? = null
        try {
            if (input.isNotEmpty()) {
                ChatLog.logVerbose(TAG, "解析数据：${input}")
                content = JSONObject(input)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return content
    }

    /**
     * TCP重连
     */
    private suspend fun resetSocket(): Boolean = withContext(Dispatchers.IO) {
        try {
            // An open socket is closed first; the method then calls itself after 200 ms, finds
            // socket null and builds a new one.
            if (socket == null) {
                socket = Socket()
            } else {
                close()
                delay(200)
                return@withContext resetSocket()
            }

            socket?.let {
                // Blocks for up to 5000 ms; a timeout or a refused connection is an IOException,
                // handled below by closing and returning false.
                it.connect(InetSocketAddress(host, port), 5000)

                if (it.isConnected) {
                    ChatLog.logVerbose(TAG, "TCP连接成功")

                    // The writer flushes on each println, and incoming bytes are decoded as UTF-8.
                    output = it.getOutputStream()
                    output?.let { os ->
                        writer = PrintWriter(os, true)
                    }

                    input = it.getInputStream()
                    dataInput = InputStreamReader(input, Charsets.UTF_8)
                }
                return@withContext it.isConnected
            }
        } catch (e: IOException) {
            ChatLog.logVerbose(TAG, "TCP连接异常")

            e.printStackTrace()
            close()
        }
        false
    }

    /**
     * 关闭资源
     */
    private suspend fun close(): Int = withContext(Dispatchers.IO) {
        // Announces IM_TcpClient_Disconnect even when no socket is open.
        broadcastMessage("", "IM_TcpClient_Disconnect")
        try {
            // closeSocket runs again in finally, so anything still open after a stream throws gets
            // a second try; a second failure is only logged.
            closeSocket()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                closeSocket()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ChatLog.logVerbose(TAG, "TCP已断开")
    }

    private fun closeSocket() {
        // Closing the socket also makes a read that is blocked in receive on another thread throw,
        // which ends that read.
        writer?.close()
        input?.close()
        dataInput?.close()
        socket?.close()
        socket = null
    }

    private suspend fun run(): Int = withContext(Dispatchers.IO) {
        // One connection at a time: sign-in, the main screen and a dropped link each ask to connect,
        // and a second run would close the socket of the one under way ("Socket closed").
        if (!running.compareAndSet(false, true)) return@withContext 0
        tmpMsg.clear()
        try {
            if (resetSocket()) {
                sendLink()
                startHeartbeat()
                while (connected) {
                    receive()
                }
            }
            // Releases the streams whether the connect failed or the read loop ended; any failure
            // here is ignored.
            runCatching { closeSocket() }
        } finally {
            connected = false
            running.set(false)
        }
        // sent once running is cleared, so the reconnect it triggers is not turned away
        broadcastMessage("", "IM_TcpClient_Disconnect")
        ChatLog.logVerbose(TAG, "TCP已断开")
    }

    fun send(msg: String) = scope?.launch(Dispatchers.IO) {
        // only the length is logged, the message may carry the auth token
        ChatLog.logVerbose(TAG, "发送内容：${msg.length}")
        // The \r\n ends the frame for the server, and println adds the platform line separator
        // after it.
        writer?.println("${msg}\r\n")
        writer?.flush()
    }

    private fun broadcastMessage(msg: String, type: String) {

        val intent = Intent()
        // Receivers match on this action; setPackage limits delivery to this app's own package.
        intent.action = "IM_TcpClient_Receiver"
        intent.putExtra("IM_TcpClient_MsgData", msg)
        intent.putExtra("IM_TcpClient_Type", type)

        AppSession.context.let {
            intent.setPackage(it.packageName)
            it.sendBroadcast(intent)
        }
    }
}
