/*
 * Robolectric tests for private chat, with the app talking to LocalServer's IM server over TCP. A
 * second user is played by Peer, which opens its own socket, writes JSON request frames one per
 * line, and queues every frame the server pushes so the test can wait for a given ptype.
 * signedInMain signs in, optionally passes the real-name check that sending needs, and waits for
 * the app's IM link; connections() reads the server's live links by reflection to count them and
 * to drop them. The chat screen is reached through the imapp link that the app fires, and
 * OsWithDup shadows two Os calls so an image from the fake gallery can be read.
 */
package net.galsabex.pet.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.im.IdResources;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.StartExtrasTest.Photos;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.ui.msg.im.ConversationActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Private chat over the IM TCP protocol (text, emoji, image); customer service: copying its ids and the chat with the service account. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivateChatTest {

    @Before
    public void device() {
        // Each test gets a fresh device and server state.
        LocalServer.freshDevice();
    }

    /** The other user: signed in on the server, on the IM server over a raw socket speaking the app's frames. */
    static final class Peer implements AutoCloseable {
        /**
         * Filled by the reader thread and drained by next(). It is unbounded, so frames that no
         * one waits for simply pile up.
         */
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
        final String token, uid, nick;
        final Socket socket;

        Peer(String mobile) throws Exception {
            JsonObject u = LocalServer.newUser(mobile);
            token = u.get("auth_token").getAsString();
            uid = u.get("user_id").getAsString();
            nick = u.get("nick_name").getAsString();
            // Connects to the IM port of the same LocalServer the app uses.
            socket = new Socket("127.0.0.1", LocalServer.start().tcpPort());
            Thread t = new Thread(() -> {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                    // Each non-blank line is one JSON frame. A read error, or the socket closing,
                    // ends the loop; the exception is swallowed, so the thread just stops.
                    for (String l; (l = r.readLine()) != null; ) if (!l.isBlank()) frames.add(new Gson().fromJson(l, JsonObject.class));
                } catch (Exception ignored) { }
            });
            // As a daemon, the reader thread never keeps the JVM alive after the tests.
            t.setDaemon(true);
            t.start();
            send("tcp_link");
            // The constructor returns only after the server has answered the link request, so
            // say() cannot run before the peer is linked.
            next("IM_REQ_tcp_link");
        }

        void send(String req, Object... kv) throws Exception {
            JsonObject o = new JsonObject();
            o.addProperty("req", req);
            o.addProperty("ptype", "IM_REQ_" + req);
            o.addProperty("auth_token", token);
            o.addProperty("user_id", uid);
            // kv holds alternating names and values; an odd count fails at kv[i + 1]. toJsonTree
            // keeps numbers as JSON numbers, so ctype 1 goes out as 1, not "1".
            for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
            OutputStream out = socket.getOutputStream();
            // Frames end in CRLF, one per line, matching the readLine framing on the other side.
            out.write((o + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        void say(String to, String text) throws Exception {
            // ctype 1 is a text message; the text goes in the context field.
            send("single_chat", "targetUserId", to, "ctype", 1, "context", text);
            // Waits for the server's single_chat frame back to this peer before returning, so
            // consecutive say calls reach the server in order.
            next("IM_REQ_single_chat");
        }

        /** The next frame of this ptype the server sent (others skipped), within 10 s. */
        JsonObject next(String ptype) throws Exception {
            // The 10 s timeout applies to each poll, not to the whole wait. Frames of other ptypes
            // are removed from the queue and lost.
            for (JsonObject f; (f = frames.poll(10, TimeUnit.SECONDS)) != null; ) if (ptype.equals(f.get("ptype").getAsString())) return f;
            throw new AssertionError("no " + ptype + " frame");
        }

        @Override public void close() throws Exception { socket.close(); }
    }

    /** Signs in, passes the real-name check if an id card is given (sending is gated on it) and opens the main screen until the IM is linked. */
    private static ActivityController<MainActivityKt> signedInMain(String mobile, String idCard) throws Exception {
        SignIn.as(mobile);
        // A null idCard skips the real-name check, which leaves the user unable to send.
        if (idCard != null) LocalServer.post("user/user_authentication", "true_name", "王芳", "certificate", idCard);
        ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup();
        Screens.advance(3500);
        // AppState.isImConnected is the app's own flag; it turns true once its socket has linked.
        Screens.until(() -> AppState.isImConnected);
        assertTrue("the IM links once signed in", AppState.isImConnected);
        return c;
    }

    /** The conversation list embedded in the message tab. */
    private static RecyclerView conversations(ActivityController<MainActivityKt> c) {
        c.get().findViewById(ViewIds.v_tab_msg).performClick();
        Screens.advance(1000);
        Fragment msg = c.get().getSupportFragmentManager().findFragmentByTag("msg");
        // The conversation list's id comes from IdResources, not from the app's R class.
        return msg.getView().findViewById(IdResources.rvList);
    }

    private static String text(View v, int id) {
        View t = v == null ? null : v.findViewById(id);
        // Returns "" for a missing row or view, so it can be polled before any row has been laid
        // out.
        return t instanceof TextView ? ((TextView) t).getText().toString() : "";
    }

    @Test
    public void chatWithAnotherUserEndToEnd() throws Exception {
        try (ActivityController<MainActivityKt> c = signedInMain("13700070201", "110108199007070048");
             Peer peer = new Peer("13700070202")) {
            String me = SPUtils.getInstance().getString("user_id");
            RecyclerView list = conversations(c);
            // Eleven messages are more than the ten that the chat screen loads first, which makes
            // the paging below visible.
            for (int i = 1; i <= 11; i++) peer.say(me, "第" + i + "条");
            // The unread count is pushed as messages arrive; the wait ends when the top row shows
            // 11.
            Screens.until(() -> list.getChildCount() > 0 && text(list.getChildAt(0), IdResources.tvUnreadMessage).equals("11"));
            View row = list.getChildAt(0);
            assertEquals(peer.nick, text(row, IdResources.tvUserName));
            assertEquals("第11条", text(row, IdResources.tvContent));
            assertEquals("unread pushed as they arrive", "11", text(row, IdResources.tvUnreadMessage));

            row.performClick();
            Screens.advance(500);
            assertEquals("opening clears the row's count", View.GONE, list.getChildAt(0).findViewById(IdResources.tvUnreadMessage).getVisibility());
            // The row opens the chat through an imapp link; resolving it through the package
            // manager shows it maps to ConversationActivity.
            Intent open = chatOpened();
            assertEquals(ConversationActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);
            try (ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, open).setup()) {
                RecyclerView msgs = chat.get().findViewById(IdResources.rvList);
                // The first page holds the newest ten of the eleven messages.
                Screens.until(() -> msgs.getAdapter().getItemCount() == 10);
                assertEquals("the newest page first", 10, msgs.getAdapter().getItemCount());
                Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
                pull.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) pull.get(chat.get().findViewById(IdResources.srlList))).onRefresh();
                Screens.until(() -> msgs.getAdapter().getItemCount() == 11);
                assertEquals("pulling down pages in the older message", 11, msgs.getAdapter().getItemCount());

                ((EditText) chat.get().findViewById(IdResources.etInputText)).setText("你好呀");
                chat.get().findViewById(IdResources.btSend).performClick();
                // The peer must receive the sent text as a single_chat frame.
                JsonObject got = peer.next("IM_REQ_single_chat");
                assertEquals("你好呀", got.get("context").getAsString());
                assertEquals(2, got.get("show_position").getAsInt());
                Screens.until(() -> msgs.getAdapter().getItemCount() == 12);
                // Scrolls to the last of the twelve items before the reply arrives.
                msgs.scrollToPosition(11);
                peer.say(me, "收到");
                Screens.until(() -> msgs.getAdapter().getItemCount() == 13);
                assertEquals("my message and the reply", 13, msgs.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void signingInLinksOnceAndTheChatReconnectsAfterTheServerDrops() throws Exception {
        // The main screen is started signed out; signing in happens while it runs.
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup();
             Peer peer = new Peer("13700070212")) {
            Screens.advance(3500);
            SignIn.as("13700070211");   // from the running main screen, as a user signs in
            String me = SPUtils.getInstance().getString("user_id");
            Screens.until(() -> AppState.isImConnected);
            Screens.advance(2000);
            assertTrue("the IM links once signed in", AppState.isImConnected);
            // Exactly one connection after signing in: a second link for the same user would fail
            // this check.
            assertEquals("one IM connection for the user", 1, connections(me).size());
            RecyclerView list = conversations(c);
            for (Object conn : connections(me)) {   // the server drops the link
                // close is a private method on the server's connection object, so it is called by
                // reflection; this drops the link from the server side.
                java.lang.reflect.Method close = conn.getClass().getDeclaredMethod("close");
                close.setAccessible(true);
                close.invoke(conn);
            }
            // First waits for the app to notice the drop, then for it to link again with just one
            // connection, so a stale connection left open would not pass.
            Screens.until(() -> !AppState.isImConnected);
            Screens.until(() -> AppState.isImConnected && connections(me).size() == 1);
            assertTrue("linked again", AppState.isImConnected);
            peer.say(me, "还在吗");
            // A message sent after the reconnect must update the top conversation row.
            Screens.until(() -> text(list.getChildAt(0), IdResources.tvContent).equals("还在吗"));
            assertEquals("a message after the drop arrives", "还在吗", text(list.getChildAt(0), IdResources.tvContent));
        }
    }

    @Test
    public void customerServiceCopiesItsIdsAndOpensTheGatedChatWithTheServiceAccount() throws Exception {
        try (ActivityController<MainActivityKt> m = signedInMain("13700070221", null);
             ActivityController<CustomerActivity> c = Robolectric.buildActivity(CustomerActivity.class).setup()) {
            RecyclerView rows = c.get().findViewById(ViewIds.rv_list);
            // The test taps row index 5, so it waits until at least six rows have been laid out.
            Screens.until(() -> rows.getChildCount() > 5);
            ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
            rows.getChildAt(0).performClick();
            // Rows 0 and 3 copy their value to the clipboard instead of opening anything.
            assertEquals("example_wx_service", clip.getPrimaryClip().getItemAt(0).getText().toString());
            rows.getChildAt(3).performClick();
            assertEquals("service@mail.example", clip.getPrimaryClip().getItemAt(0).getText().toString());

            rows.getChildAt(5).performClick();
            Intent[] open = new Intent[1];
            // The chat link may be fired after a delay; chatOpened is polled and its result kept
            // in the array for use after the lambda.
            Screens.until(() -> (open[0] = chatOpened()) != null);
            // The link carries the service account as its targetId query parameter.
            assertEquals("65105877", open[0].getData().getQueryParameter("targetId"));
            assertTrue(open[0].getData().getQueryParameter("title").contains("宠物圈客服"));
            try (ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, open[0]).setup()) {
                Screens.advance(500);
                ((EditText) chat.get().findViewById(IdResources.etInputText)).setText("在吗");
                chat.get().findViewById(IdResources.btSend).performClick();
                Screens.advance(500);
                // Without the real-name check, sending opens the fragment tagged
                // to_authentication.
                assertNotNull("without the real-name check the app asks for it",
                        chat.get().getSupportFragmentManager().findFragmentByTag("to_authentication"));
                // The message list stays empty, which shows that the blocked send added no local
                // bubble either.
                assertEquals("and sends nothing", 0, chat.get().<RecyclerView>findViewById(IdResources.rvList).getAdapter().getItemCount());
            }
        }
    }

    /** Robolectric's Os has no dup (ExifInterface dups the picked photo's descriptor, which Robolectric always finds seekable): the descriptor stands for its copy. */
    @Implements(android.system.Os.class)
    public static class OsWithDup {
        /**
         * Returns the same descriptor in place of a copy, so a read through the dup reads the
         * original.
         */
        @Implementation protected static java.io.FileDescriptor dup(java.io.FileDescriptor fd) { return fd; }
        /**
         * Reports the requested offset as the new position, as if every seek succeeded.
         */
        @Implementation protected static long lseek(java.io.FileDescriptor fd, long offset, int whence) { return offset; }
    }

    @Test
    @Config(shadows = OsWithDup.class)
    public void chatSendsAnEmojiAndAPhotoFromTheGallery() throws Exception {
        // Resets the fake gallery to a single photo before registering its provider under the
        // media authority.
        Photos.PATHS.clear();
        Photos.add("cat.png");
        Robolectric.buildContentProvider(Photos.class).create("media");
        // Both read permissions are granted, covering the new media permission and the older
        // storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", Manifest.permission.READ_EXTERNAL_STORAGE);
        try (ActivityController<MainActivityKt> c = signedInMain("13700140101", "110108199007070144");
             Peer peer = new Peer("13700140102")) {
            // Opens the chat directly with the imapp link and the peer's id, without going through
            // the conversation list.
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("imapp://" + c.get().getPackageName() + "/conversation?targetId=" + peer.uid));
            try (ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, open).setup()) {
                Screens.advance(500);
                chat.get().findViewById(IdResources.ivEmotion).performClick();
                RecyclerView emoji = chat.get().findViewById(IdResources.rvEmotion);
                Screens.advance(300);
                assertEquals("the emoji keyboard opens", View.VISIBLE, emoji.getVisibility());
                // The emoji grid has 24 entries; index 8 puts the code [zan] into the input field.
                assertEquals(24, emoji.getAdapter().getItemCount());
                emoji.getChildAt(8).performClick();   // the thumbs-up
                assertEquals("[zan]", chat.get().<EditText>findViewById(IdResources.etInputText).getText().toString());
                chat.get().findViewById(IdResources.btSend).performClick();
                // Polls the queue without consuming it, because the frame is sent later from the
                // app's looper; next() then takes it.
                Screens.until(() -> peer.frames.stream().anyMatch(f -> "IM_REQ_single_chat".equals(f.get("ptype").getAsString())));   // the app sends from its looper
                assertEquals("[zan]", peer.next("IM_REQ_single_chat").get("context").getAsString());
                RecyclerView msgs = chat.get().findViewById(IdResources.rvList);
                Screens.until(() -> msgs.getChildCount() == 1);
                CharSequence bubble = ((TextView) msgs.getChildAt(0).findViewById(IdResources.tvMeContent)).getText();
                // The bubble shows the code as exactly one ReplacementSpan, which draws the emoji
                // image in place of the text.
                assertEquals("my bubble draws the emoji", 1, ((Spanned) bubble).getSpans(0, bubble.length(), ReplacementSpan.class).length);

                chat.get().findViewById(IdResources.ivPlugin).performClick();
                chat.get().findViewById(IdResources.ivPluginImage).performClick();
                Screens.idle();
                View picker = null;   // the picker's window: the photo grid and "完成"
                for (Dialog d : ShadowDialog.getShownDialogs())
                    if (d.isShowing() && Screens.find(d.getWindow().getDecorView(), RecyclerView.class) != null) picker = d.getWindow().getDecorView();
                RecyclerView grid = Screens.find(picker, RecyclerView.class);
                Screens.until(() -> grid.getChildCount() == 1);
                grid.getChildAt(0).performClick();
                // Matches by prefix, because the button's label may have more text after 完成.
                for (TextView t : Screens.texts(picker, new java.util.ArrayList<>())) if (t.getText().toString().startsWith("完成")) t.performClick();
                // ctype 2 marks an image message; it is sent only after the upload's answer comes
                // back on the main looper.
                Screens.until(() -> peer.frames.stream().anyMatch(f -> f.has("ctype") && f.get("ctype").getAsInt() == 2));   // the upload answers on the main looper
                JsonObject got = peer.next("IM_REQ_single_chat");
                assertEquals("an image message", 2, got.get("ctype").getAsInt());
                java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.net.URL(got.get("img_url").getAsString()));
                // The image is downloaded from the img_url in the frame and must be 64 by 48
                // pixels.
                assertEquals("the photo reaches the other user", 64 + "x" + 48, img.getWidth() + "x" + img.getHeight());
                Screens.until(() -> msgs.getAdapter().getItemCount() == 2);
                msgs.scrollToPosition(1);
                Screens.advance(300);
                // Scrolls to the image message first, because findViewHolderForAdapterPosition
                // finds only laid-out rows.
                assertEquals("my photo shows in the chat", View.VISIBLE, msgs.findViewHolderForAdapterPosition(1).itemView.findViewById(IdResources.ivMeImage).getVisibility());
            }
        }
    }

    /** The chat screen link the app fired (other started activities, such as the new user's profile form, skipped). */
    private static Intent chatOpened() {
        // Drains the application's started intents and returns the first one with an imapp uri.
        // Every other intent is consumed and lost; it returns null when none is left.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getData() != null && "imapp".equals(i.getData().getScheme())) return i;
        return null;
    }

    /** The IM server's live connections linked as this user. */
    private static java.util.List<Object> connections(String uid) {
        try {
            // Reads the IM server from LocalServer's private im field, and then that server's
            // conns collection.
            Field im = LocalServer.start().getClass().getDeclaredField("im");
            im.setAccessible(true);
            Object server = im.get(LocalServer.start());
            Field conns = server.getClass().getDeclaredField("conns");
            conns.setAccessible(true);
            java.util.List<Object> l = new java.util.ArrayList<>();
            for (Object conn : (Iterable<?>) conns.get(server)) {
                Field u = conn.getClass().getDeclaredField("uid");
                u.setAccessible(true);
                // Matches on each connection's private uid field; only connections linked as this
                // user are kept.
                if (uid.equals(u.get(conn))) l.add(conn);
            }
            return l;
        } catch (ReflectiveOperationException e) {
            // Reflection errors become AssertionError, so the helper can be used inside polling
            // lambdas.
            throw new AssertionError(e);
        }
    }
}
