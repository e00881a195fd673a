/*
 * Test helpers for the post screens. They create other users and their photo or video posts
 * directly on the local server, read a post back as the app's bean, and search a live view tree
 * for text. user supplies the uid that publish, photoPost and videoPost read, so those methods
 * need a JsonObject from user. shown does the recursive search. row, waitFor and dialog poll
 * either shown or the fragment manager, calling Screens.advance between rounds because the tests
 * run with a paused looper. They fail, or return null, once their round limit is reached.
 */
package net.galsabex.pet.ui.dynamics;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.Screens;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.utils.json.GsonHolder;

/** Helpers of the post tests: other users' posts on the server, finding and tapping what a screen shows. */
public final class Posts {
    private Posts() {}

    /** Another user, signed in on the server only: token, uid (user_id), nick_name. */
    public static JsonObject user(String mobile) throws Exception {
        JsonObject in = LocalServer.newUser(mobile);
        // publish reads the id under uid, so user_id is copied there as a string; the user_id key
        // stays as well.
        in.addProperty("uid", in.get("user_id").getAsString());
        return in;
    }

    /** That user publishes; returns the server's answer (works_video_id, info). */
    public static JsonObject publish(JsonObject u, String... kv) throws Exception {
        // Posts as the given user rather than as the app's signed-in session, sending that user's
        // auth_token and uid with the key/value pairs in kv.
        return LocalServer.postAs(u.get("auth_token").getAsString(), u.get("uid").getAsString(), "works/add_works_video", kv);
    }

    /** The server's answer, whatever its code, to a signed POST as the app's session; as text. */
    public static String ask(String url, String... kv) throws Exception {
        // The reply is neither parsed nor checked here, so error answers also come back as text
        // for the caller to search.
        return LocalServer.send(LocalServer.signed(url, kv)).toString();
    }

    /** A photo post of that user with two pictures; its id. */
    public static String photoPost(JsonObject u, String text) throws Exception {
        // Uses pub_type 2, with pub_images passed as one JSON array string of two entries. A reply
        // without works_video_id fails on get(...).getAsString().
        return publish(u, "pub_type", "2", "description", text, "pub_images",
                "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400},"
                        + "{\"images_url\":\"/ref/snow2.png\",\"images_width\":600,\"images_height\":400}]").get("works_video_id").getAsString();
    }

    /** A video post of that user with music 1 (轻快的午后); its id. */
    public static String videoPost(JsonObject u, String text) throws Exception {
        // The nanoTime part makes original_video_address differ on every call.
        return publish(u, "pub_type", "1", "description", text, "original_video_address", "v/" + System.nanoTime() + ".mp4",
                "music_id", "1", "play_time", "10", "width", "720", "height", "1280").get("works_video_id").getAsString();
    }

    /** The post as the server shows it to the signed-in app user, as the app's bean. */
    public static Dynamics dynamic(String id) throws Exception {
        // Only page 1 with at most 500 posts is scanned. A post beyond those 500, or one the feed
        // does not list for this user, ends in the AssertionError below.
        for (com.google.gson.JsonElement e : LocalServer.post("moments/home", "current_page", "1", "item_count", "500").getAsJsonArray("list"))
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return GsonHolder.getGson().fromJson(e, Dynamics.class);
        throw new AssertionError("no post " + id + " in the home feed");
    }

    /** The shown view (a TextView, or the direct child of a list) whose text contains text, or null. */
    public static View shown(View v, String text) {
        // Views that are not VISIBLE are skipped together with their whole subtree, so hidden rows
        // never match.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // The test is contains, not equals: a TextView showing "赞 猫咪开罐头12" matches the text 猫咪开罐头.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        // For a RecyclerView the hit returned is its direct child, the row. For any other group
        // the search goes on into that child and returns the matching TextView itself. Example:
        // RecyclerView → row → TextView gives the row, while LinearLayout → TextView gives the
        // TextView.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shown(((ViewGroup) v).getChildAt(i), text) != null)
                    return v instanceof RecyclerView ? ((ViewGroup) v).getChildAt(i) : shown(((ViewGroup) v).getChildAt(i), text);
        return null;
    }

    /** The row of a list (its direct child) that shows text; waits for it. */
    public static View row(ViewGroup list, String text) {
        // Runs up to 60 rounds of Screens.advance(100). The first 10 rounds only wait for data.
        // After that the list scrolls one position per round and wraps around: with 4 items,
        // rounds 10 to 14 scroll to 0, 1, 2, 3 and 0, so rows not yet bound come into view.
        for (int i = 0; i < 60 && shown(list, text) == null; i++) {
            RecyclerView.Adapter<?> a = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() : null;
            if (a != null && a.getItemCount() > 0 && i >= 10) ((RecyclerView) list).scrollToPosition((i - 10) % a.getItemCount());
            Screens.advance(100);
        }
        // The search runs once more because the loop also ends when it reaches its round limit.
        View t = shown(list, text);
        if (t == null) throw new AssertionError("no row shows " + text);
        while (t.getParent() != list) t = (View) t.getParent();
        return t;
    }

    /** Waits until the activity's window shows text, scrolling its list (rv_list) as a user does; the view, or null. */
    public static View waitFor(Activity a, String text) {
        // Uses the same polling and scrolling as row, but over the whole window. rv_list is looked
        // up in every round because it may only appear once the screen has loaded.
        for (int i = 0; i < 60 && shown(a.getWindow().getDecorView(), text) == null; i++) {
            View list = a.findViewById(net.galsabex.pet.ViewIds.rv_list);
            RecyclerView.Adapter<?> ad = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() : null;
            if (ad != null && ad.getItemCount() > 0 && i >= 10) ((RecyclerView) list).scrollToPosition((i - 10) % ad.getItemCount());
            Screens.advance(100);
        }
        // Returns the deepest matching view, or null rather than throwing, which leaves the
        // failure message to the caller.
        return shown(a.getWindow().getDecorView(), text);
    }

    /** The dialog fragment shown under tag (waits for it). */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(FragmentActivity a, String tag) {
        // Runs up to 30 rounds of Screens.advance(100) while no fragment is registered under tag.
        for (int i = 0; i < 30 && a.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) Screens.advance(100);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) throw new AssertionError("no dialog " + tag);
        // The cast is unchecked, so a fragment of another type under tag only fails with a
        // ClassCastException where the caller uses it as T.
        return (T) f;
    }
}
