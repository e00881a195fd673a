// Local stand-in for the app's backend (the real server can't be had): one TCP port for the private
// chat (IM: link, heartbeat, chat list, history, single chat, the "12" push) and the Q&A game's TCP
// requests (told apart by "ptype"), and one UDP port for the game's chat room. Frames are UTF-8
// JSON, each sent as one write ending in "\r\n".
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import backend.Store.Chat;
import backend.Store.User;

final class ImServer {
    private final Store st;
    private final Game game;
    private final Files files;
    private final ServerSocket server;
    private final DatagramSocket udp;
    private final Set<Conn> conns = new CopyOnWriteArraySet<>();
    private final Map<SocketAddress, String> udpPeers = new ConcurrentHashMap<>(); // address -> user id
    private volatile boolean running = true;

    final class Conn {
        final Socket s;
        final OutputStream out;
        volatile String uid;      // set by the IM link
        Conn(Socket s) throws IOException { this.s = s; this.out = s.getOutputStream(); }

        /** One frame = one write ending in CRLF; a short pause keeps frames from sharing a read. */
        synchronized void send(JsonObject o) {
            try {
                out.write((Json.GSON.toJson(o) + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(15);
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    ImServer(Store st, Game game, Files files, InetAddress lo) throws IOException {
        this.st = st;
        this.game = game;
        this.files = files;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(lo, 0));
        udp = new DatagramSocket(new InetSocketAddress(lo, 0));
    }

    int tcpPort() { return server.getLocalPort(); }
    int udpPort() { return udp.getLocalPort(); }

    void start() {
        daemon("stub-tcp-accept", () -> {
            while (running) {
                try {
                    Socket s = server.accept();
                    Conn c = new Conn(s);
                    conns.add(c);
                    daemon("stub-tcp-conn", () -> read(c));
                } catch (IOException e) {
                    if (!running) return;
                }
            }
        });
        daemon("stub-udp", this::udpLoop);
    }

    void stop() {
        running = false;
        try { server.close(); } catch (IOException ignored) { }
        udp.close();
        for (Conn c : conns) c.close();
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    // ---------- TCP ----------

    private void read(Conn c) {
        StringBuilder buf = new StringBuilder();
        byte[] b = new byte[16384];
        java.io.ByteArrayOutputStream pending = new java.io.ByteArrayOutputStream();
        try (InputStream in = c.s.getInputStream()) {
            for (int n; running && (n = in.read(b)) > 0; ) {
                pending.write(b, 0, n);
                String text = pending.toString(StandardCharsets.UTF_8);
                int cut = text.lastIndexOf("\r\n");
                if (cut < 0) continue;
                buf.append(text, 0, cut);
                String rest = text.substring(cut + 2);
                pending.reset();
                pending.write(rest.getBytes(StandardCharsets.UTF_8));
                for (String piece : buf.toString().split("\r\n")) {
                    piece = piece.trim();
                    if (piece.isEmpty()) continue;
                    try {
                        handle(c, Json.parse(piece).getAsJsonObject());
                    } catch (RuntimeException e) {
                        c.send(Json.o("code", Api.CODE_FAIL, "message", "bad frame", "ptype", ""));
                    }
                }
                buf.setLength(0);
            }
        } catch (IOException ignored) {
        } finally {
            c.close();
        }
    }

    private User userOf(JsonObject in) {
        String uid = st.tokens.get(Json.s(in, "auth_token"));
        return uid != null && uid.equals(Json.s(in, "user_id")) ? st.users.get(uid) : null;
    }

    private void handle(Conn c, JsonObject in) {
        String ptype = Json.s(in, "ptype");
        if (!ptype.startsWith("IM_REQ_")) {
            JsonObject out;
            synchronized (st) { out = game.tcp(in, userOf(in)); }
            if (out != null) c.send(out);
            return;
        }
        List<Runnable> after = new ArrayList<>();
        JsonObject reply;
        synchronized (st) {
            reply = im(c, ptype, in, after);
        }
        if (reply != null) c.send(reply);
        for (Runnable r : after) r.run();
    }

    private JsonObject im(Conn c, String ptype, JsonObject in, List<Runnable> after) {
        if (ptype.equals("IM_REQ_tcp_heart")) return null;
        User me = userOf(in);
        if (me == null) return Json.o("code", Api.CODE_LOGIN, "message", "登录已失效", "ptype", ptype);
        c.uid = me.id;
        switch (ptype) {
            case "IM_REQ_tcp_link":
                return Json.o("code", 0, "message", "连接成功", "ptype", ptype, "im_unread_count", unread(me.id));
            case "IM_REQ_chat_list": {
                List<JsonObject> convs = conversations(me.id);
                int page = Math.max(1, Json.i(in, "current_page")), count = Json.i(in, "item_count") <= 0 ? 10 : Json.i(in, "item_count");
                List<JsonObject> rows = convs.subList(Math.min(convs.size(), (page - 1) * count), Math.min(convs.size(), page * count));
                return Json.o("code", 0, "message", "成功", "ptype", ptype, "list", Json.arr(rows), "im_unread_count", unread(me.id));
            }
            case "IM_REQ_chat_history_list": {
                String other = Json.s(in, "targetUserId");
                List<Chat> l = new ArrayList<>();
                for (Chat m : st.chats) if (pair(m, me.id, other)) l.add(m);
                boolean changed = false;
                for (Chat m : l) if (m.to.equals(me.id) && !m.read) { m.read = true; changed = true; }
                int page = Math.max(1, Json.i(in, "current_page")), count = Json.i(in, "item_count") <= 0 ? 10 : Json.i(in, "item_count");
                // Page 1 = the newest messages; each page is in time order.
                int end = Math.max(0, l.size() - (page - 1) * count), start = Math.max(0, end - count);
                List<JsonObject> rows = new ArrayList<>();
                for (Chat m : l.subList(start, end)) rows.add(messageOut(m, me.id, ptype));
                if (changed) {
                    JsonObject push = push(me.id, other);
                    after.add(() -> sendTo(me.id, push));
                }
                return Json.o("code", 0, "message", "成功", "ptype", ptype, "list", Json.arr(rows));
            }
            case "IM_REQ_single_chat": {
                String to = Json.s(in, "targetUserId");
                if (!st.users.containsKey(to) || to.equals(me.id)) return Json.o("code", Api.CODE_FAIL, "message", "用户不存在", "ptype", ptype);
                if (st.users.get(to).shields.contains(me.id)) return Json.o("code", Api.CODE_FAIL, "message", "对方已屏蔽你", "ptype", ptype);
                Chat m = new Chat();
                m.from = me.id; m.to = to; m.ctype = Json.i(in, "ctype") == 2 ? 2 : 1;
                if (m.ctype == 2) {
                    byte[] img;
                    try { img = Base64.getMimeDecoder().decode(Json.s(in, "context")); }
                    catch (IllegalArgumentException e) { return Json.o("code", Api.CODE_FAIL, "message", "图片数据无效", "ptype", ptype); }
                    String ext = Json.s(in, "extension_name").isEmpty() ? "jpeg" : Json.s(in, "extension_name");
                    m.imgUrl = files.put("/chat/" + st.nextId() + "." + ext, img, "image/" + ext);
                    m.context = "[图片]";
                } else {
                    m.context = Json.s(in, "context");
                    if (m.context.isEmpty()) return Json.o("code", Api.CODE_FAIL, "message", "消息不能为空", "ptype", ptype);
                }
                st.chats.add(m);
                JsonObject toOther = messageOut(m, to, ptype), pushOther = push(to, me.id), pushMine = push(me.id, to);
                after.add(() -> { sendTo(to, toOther); sendTo(to, pushOther); });
                after.add(() -> sendToOthers(me.id, c, messageOut(m, me.id, ptype)));
                after.add(() -> sendTo(me.id, pushMine));
                return messageOut(m, me.id, ptype);
            }
            default:
                return Json.o("code", Api.CODE_FAIL, "message", "未知请求", "ptype", ptype);
        }
    }

    private static boolean pair(Chat m, String a, String b) {
        return m.from.equals(a) && m.to.equals(b) || m.from.equals(b) && m.to.equals(a);
    }

    private int unread(String uid) {
        int n = 0;
        for (Chat m : st.chats) if (m.to.equals(uid) && !m.read) n++;
        return n;
    }

    private JsonObject conversation(String me, String other) {
        Chat last = null;
        int count = 0;
        for (Chat m : st.chats) if (pair(m, me, other)) { last = m; if (m.to.equals(me) && !m.read) count++; }
        User o = st.users.get(other);
        return Json.o("count", count, "user_id", other, "nick_name", o == null ? "" : o.nick, "avatar", o == null ? "" : st.url(o.avatar),
                "chat_time", last == null ? 0 : last.time, "new_message", last == null ? "" : last.context);
    }

    private List<JsonObject> conversations(String me) {
        Map<String, Long> latest = new LinkedHashMap<>();
        for (Chat m : st.chats) {
            if (m.from.equals(me)) latest.put(m.to, m.time);
            else if (m.to.equals(me)) latest.put(m.from, m.time);
        }
        List<String> others = new ArrayList<>(latest.keySet());
        java.util.Collections.reverse(others);
        others.sort(Comparator.comparingLong((String o) -> -latest.get(o)));
        List<JsonObject> l = new ArrayList<>();
        for (String o : others) l.add(conversation(me, o));
        return l;
    }

    private JsonObject push(String me, String other) {
        return Json.o("code", 0, "message", "成功", "ptype", "12", "im_unread_count", unread(me), "contacts_info", conversation(me, other));
    }

    private JsonObject messageOut(Chat m, String viewer, String ptype) {
        User from = st.users.get(m.from);
        return Json.o("code", 0, "message", "成功", "ptype", ptype, "show_position", m.from.equals(viewer) ? 1 : 2,
                "user_info", Json.o("user_id", m.from, "nick_name", from == null ? "" : from.nick, "avatar", from == null ? "" : st.url(from.avatar)),
                "ctype", m.ctype, "context", m.context, "img_url", m.imgUrl, "chat_time", m.time);
    }

    private void sendTo(String uid, JsonObject o) {
        for (Conn c : conns) if (uid.equals(c.uid)) c.send(o);
    }

    private void sendToOthers(String uid, Conn except, JsonObject o) {
        for (Conn c : conns) if (c != except && uid.equals(c.uid)) c.send(o);
    }

    // ---------- UDP (the game's chat room) ----------

    private void udpLoop() {
        byte[] b = new byte[65507];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(b, b.length);
                udp.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
                JsonObject in;
                try { in = Json.parse(text).getAsJsonObject(); } catch (RuntimeException e) { continue; }
                udpHandle(p.getSocketAddress(), in);
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void udpSend(SocketAddress to, JsonObject o) {
        byte[] b = Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        try { udp.send(new DatagramPacket(b, b.length, to)); } catch (IOException ignored) { }
    }

    private void udpHandle(SocketAddress from, JsonObject in) {
        String req = Json.s(in, "req").isEmpty() ? Json.s(in, "ptype") : Json.s(in, "req");
        User u;
        synchronized (st) { u = req.equals("udp_heart") ? st.users.get(udpPeers.get(from)) : userOf(in); }
        switch (req) {
            case "udp_link":
                if (u == null) { udpSend(from, Json.o("code", Api.CODE_LOGIN, "message", "登录已失效", "status", "0")); return; }
                udpPeers.put(from, u.id);
                broadcastOnline();
                return;
            case "udp_heart":
                if (u == null) { udpSend(from, Json.o("code", -10, "message", "请重新连接", "status", "0")); return; }
                udpSend(from, Json.o("code", 1, "message", "", "activity_number", String.valueOf(udpPeers.size()), "nick_name", "", "status", "0"));
                return;
            case "chat": {
                if (u == null || !udpPeers.containsKey(from)) { udpSend(from, Json.o("code", -10, "message", "请重新连接", "status", "0")); return; }
                String msg = Json.s(in, "message").trim();
                if (msg.isEmpty()) return;
                JsonObject out = Json.o("code", 0, "message", msg, "nick_name", u.nick, "activity_number", String.valueOf(udpPeers.size()), "status", "0");
                for (SocketAddress a : udpPeers.keySet()) udpSend(a, out);
                return;
            }
            default:
                // The app's 10-second packet poll: answer with the round state (code 2, status 1 = the round changed).
                udpSend(from, Json.o("code", 2, "message", "", "activity_number", String.valueOf(udpPeers.size()), "nick_name", "",
                        "status", game.isEnd() == 2 && Store.now() >= game.roundStart() ? "1" : "0"));
        }
    }

    private void broadcastOnline() {
        JsonObject out = Json.o("code", 1, "message", "", "activity_number", String.valueOf(udpPeers.size()), "nick_name", "", "status", "0");
        for (SocketAddress a : udpPeers.keySet()) udpSend(a, out);
    }
}
