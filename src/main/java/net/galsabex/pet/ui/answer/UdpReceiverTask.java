/*
 * A Runnable run on a thread the caller supplies: it receives UDP datagrams and rebroadcasts each
 * one inside the app, while send may be called from other threads on the same socket. Address and
 * port are read from SPUtils once, at construction, so a later change needs a new task. run and
 * send share the socket through the synchronized openSocket and closeSocket.
 */
package net.galsabex.pet.ui.answer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * 答题的udp通道（聊天、红包）：向保存的地址和端口发送数据，并在自己的线程上接收，
 * 每收到一个数据包就发出 "udpRcvMsg" 广播，直到 setRunning(false)。
 */
public class UdpReceiverTask implements Runnable {
    private final Context context;
    private final String ip;
    private final int port;
    /**
     * Volatile so a setRunning(false) from another thread is seen by the receive loop.
     */
    private volatile boolean running = true;
    private DatagramSocket socket;
    /**
     * Reused for every datagram; each one is copied into a String before the next receive, and
     * anything past 4096 bytes is cut off.
     */
    private final byte[] buffer = new byte[4096];

    UdpReceiverTask(Context context) {
        this.context = context.getApplicationContext();
        ip = SPUtils.getInstance().getString("udp_ip", "");
        // A port of 0 means none is saved, and send then does nothing.
        port = SPUtils.getInstance().getInt("udp_port", 0);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    private synchronized DatagramSocket openSocket() throws SocketException {
        if (socket == null || socket.isClosed()) {
            // Binds to any free local port. Because send uses this same socket, datagrams that
            // answer a send arrive on the port receive listens on.
            socket = new DatagramSocket();
            // 接收超时后检查是否停止
            socket.setSoTimeout(1000);
        }
        return socket;
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    @Override
    public void run() {
        try {
            DatagramSocket udpSocket = openSocket();
            // A stop takes effect only after the current receive returns or times out, so up to
            // about one second after setRunning(false) or an interrupt.
            while (running && !Thread.currentThread().isInterrupted()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    udpSocket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // A timeout is the normal idle path: loop back and check running again.
                    continue;
                }
                String message = new String(packet.getData(), packet.getOffset(), packet.getLength(),
                        StandardCharsets.UTF_8);
                Intent intent = new Intent("udpRcvMsg");
                // setPackage limits delivery to this app's own receivers.
                intent.setPackage(context.getPackageName());
                intent.putExtra("udpRcvMsg", message);
                context.sendBroadcast(intent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Once closed here, a later send opens a new socket through openSocket.
            closeSocket();
        }
    }

    /**
     * 发送数据；没有保存udp地址时不发送
     *
     * @param message:发送的字符串
     */
    public void send(@NonNull String message) {
        // An empty saved address or a port of 0 or less drops the message without error.
        if (TextUtils.isEmpty(ip) || port <= 0) {
            return;
        }
        try {
            byte[] data = message.getBytes(StandardCharsets.UTF_8);
            // getByName may do a DNS lookup and send does network I/O, so call this off the main
            // thread, where Android rejects network access.
            openSocket().send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
