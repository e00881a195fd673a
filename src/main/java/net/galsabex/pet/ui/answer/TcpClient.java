/*
 * Connects to a host and port read from shared preferences, then reads the socket until end of
 * stream, a read error or stop. Bytes are cut at UTF-8 character boundaries, decoded and gathered
 * until a decoded chunk ends in CRLF; that text is parsed as JSON and broadcast under action
 * tcpClientReceiver, with its ptype as type. send writes through the writer that a successful
 * connect creates, so sends before then are dropped, and stop clears a flag that is tested only
 * between reads.
 */
package net.galsabex.pet.ui.answer;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvovex.common.log.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.galsabex.pet.App;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpClient implements Runnable  {
    private Socket socket = null;
    private PrintWriter writer;
    private InputStream inputStream;
    private DataInputStream dataInputStream;

    /**
     * Raw receive buffer; its first pending bytes are an unfinished UTF-8 sequence carried over
     * from the previous read.
     */
    private byte[] buffer = new byte[4096];
    private String ip;
    private int port;
    private boolean running = true;
    /**
     * Counts connect attempts for the life of the instance and is never reset, so a later run on
     * the same object starts from the earlier total.
     */
    private int retryCount = 0;
    private StringBuilder messageBuffer = new StringBuilder();
    /**
     * Number of leftover bytes at the front of buffer, 0 to 3 after each read, since
     * completeLength cuts back at most one partial character.
     */
    private int pending = 0;

    TcpClient() {
        ip = SPUtils.getInstance().getString("tcp_ip", "");
        port = SPUtils.getInstance().getInt("tcp_port", 0);
    }

    private boolean connect() {
        try {
            socket = new Socket();
            // Waits up to 5000 ms for the connection; a refused or timed-out connect lands in the
            // catch and returns false.
            socket.connect(new InetSocketAddress(ip, port), 5000);
            if (socket.isConnected()) {
                Logger.INSTANCE.logDebug("TcpClient.java", "TCP连接成功");
                writer = new PrintWriter(socket.getOutputStream(), true);
                inputStream = socket.getInputStream();
                dataInputStream = new DataInputStream(inputStream);
                //发送tcp连接成功的广播
                sendConnectSuccessBroadcast();
            }
            return socket.isConnected();
        } catch (IOException e) {
            Logger.INSTANCE.logDebug("TcpClient.java", "TCP连接失败");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 发送tcp连接成功的广播
     */
    private void sendConnectSuccessBroadcast(){
        // The success broadcast uses the same action as received messages, with an empty payload
        // and type tcp_connect_success.
        Intent intent = new Intent();
        intent.setAction("tcpClientReceiver");
        intent.putExtra("tcpClientReceiver", "");
        intent.putExtra("type","tcp_connect_success");
        App.getApplication().sendBroadcast(intent);
    }

    /**
     * 停止循环
     */
    void stop() {
        running = false;
    }

    /**
     * 开启循环
     */
    void start() {
        running = true;
    }

    @Override
    public void run() {
        boolean isConnect = false;
        // 如果重连次数小于20次
        while (!isConnect && retryCount < 20) {
            isConnect = connect();
            retryCount++;
        }
        if (isConnect) {
            pending = 0;
            while (running) {
                try {
                    // A read of -1 at end of stream ends the loop.
                    int count = dataInputStream.read(buffer, pending, buffer.length - pending);
                    if (count < 0) {
                        break;
                    }
                    if (count > 0) {
                        int total = pending + count;
                        // Example: if total is 10 and the last two bytes start a three-byte
                        // character, complete is 8, bytes 0 to 7 are decoded, and the two
                        // remaining bytes move to the front so the next read appends after them.
                        int complete = completeLength(buffer, total);
                        String message = new String(buffer, 0, complete, "utf-8");
                        pending = total - complete;
                        System.arraycopy(buffer, complete, buffer, 0, pending);
                        Logger.INSTANCE.logDebug("TcpClient.java", "收到数据：" + message);

                        // Only a chunk that ends in CRLF closes a message; a chunk with CRLF in
                        // its middle is appended and waits. For example, reads giving {"ptype":"a"
                        // and then }\r\n join into one text before parsing.
                        if (message.endsWith("\r\n")) {
                            messageBuffer.append(message);
                            String sendMessage = messageBuffer.toString();
                            // If the joined text is not valid JSON, the JSONException skips the
                            // broadcast, and the catch below drops the text.
                            JSONObject jsonObject = new JSONObject(sendMessage);

                            Intent intent = new Intent();
                            intent.setAction("tcpClientReceiver");
                            intent.putExtra("tcpClientReceiver", sendMessage);
                            intent.putExtra("type",jsonObject.optString("ptype",""));
                            App.getApplication().sendBroadcast(intent);

                            messageBuffer.delete(0,messageBuffer.length());
                        } else {
                            messageBuffer.append(message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.INSTANCE.logDebug("TcpClient.java", "接收消息异常000");

                    // A read failure is reported as a broadcast with the payload "000" and no
                    // type; the loop then ends.
                    Intent intent = new Intent();
                    intent.setAction("tcpClientReceiver");
                    intent.putExtra("tcpClientReceiver", "000");
                    App.getApplication().sendBroadcast(intent);
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageBuffer.delete(0, messageBuffer.length());
                }
            }
            closeStreams();
        } else {
            closeStreams();
            ToastUtils.showLong("连接服务器失败");
        }
    }

    /**
     * Returns how many of the first len bytes end on a whole UTF-8 character. It steps back over
     * at most three continuation bytes (10xxxxxx) to the lead byte, gets the sequence length from
     * that byte, and cuts before it if too few bytes follow. Example: a buffer ending E4 B8 stops
     * at E4, which needs 3 bytes but has 2, so the result is the index of E4.
     */
    private static int completeLength(byte[] b, int len) {
        int i = len - 1;
        int back = 0;
        while (i >= 0 && back < 3 && (b[i] & 0xC0) == 0x80) {
            i--;
            back++;
        }
        if (i < 0) {
            return len;
        }
        int lead = b[i] & 0xFF;
        int need = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
        return (len - i < need) ? i : len;
    }

    /**
     * 关闭流
     */
    private void closeStreams() {
        // The finally block repeats every close so that items after one that threw in the first
        // pass still get closed.
        try {
            // 断开连接
            if (writer != null) {
                writer.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (dataInputStream != null) {
                dataInputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // 断开连接
                if (writer != null) {
                    writer.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送数据
     *
     * @param message:发送的字符串
     */
    public void send(@NonNull String message) {
        // The line sent ends in the added CRLF followed by the line separator that println adds;
        // nothing is written before a connect has succeeded.
        Logger.INSTANCE.logDebug("TcpClient.java", "发送内容：" + message);
        if (writer != null) {
            writer.println(message + "\r\n");
            writer.flush();
        }
    }
}
