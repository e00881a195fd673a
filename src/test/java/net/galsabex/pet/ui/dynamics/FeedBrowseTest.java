/*
 * Runs the signed-in home feed against the local server. The test seeds posts by one author and
 * signs in as another user. It then compares the list with the server's own home feed, page by
 * page, and follows taps on like, text, follow, author and pet to the server state or to the
 * started activity. shownIds reads post ids from the adapter, serverIds asks moments/home for the
 * first n ids, and page finds a page of IndexFragment by its class. Time moves only through
 * Screens.advance and Screens.until, because the looper is paused.
 */
package net.galsabex.pet.ui.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.bean.DynamicItemHead;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.bean.PetInfo;
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity;
import net.galsabex.pet.ui.my.UserInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Posts tab, home feed signed in: pull to refresh, load more, like, open the post, follow and open the author or the pet from the list; the Follow, Like and My tabs list them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedBrowseTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    /** The post ids the list shows, in order. */
    private static List<String> shownIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Only DynamicItemHead entries count, since the adapter data may hold other row types.
        // Each head yields one post id, so the returned size is the number of posts shown.
        for (Object o : ((BaseDynamicsAdapter) list.getAdapter()).getData()) if (o instanceof DynamicItemHead) ids.add(((DynamicItemHead) o).getDynamic().getId());
        return ids;
    }

    /** The server's home feed ids, newest first, as far as n. */
    private static List<String> serverIds(int n) throws Exception {
        List<String> ids = new ArrayList<>();
        // A single request for page 1 with item_count n, so serverIds(20) spans what the app shows
        // across two pages of ten.
        for (JsonElement e : LocalServer.post("moments/home", "current_page", "1", "item_count", String.valueOf(n)).getAsJsonArray("list"))
            ids.add(e.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    /** The view of the posts tab's page of that class. */
    private static View page(MainActivityKt m, Class<?> cls) {
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof IndexFragment) for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return c.requireView();
        throw new AssertionError("no page " + cls);
    }

    /** A finger pulls the list down from its top and lets go; the spinner then tells the list to reload. */
    private static void pull(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // The drag starts at y 50, moves in 100 px steps to 900 with event times offset by the
        // same numbers, and lifts at t + 1000: an 850 px pull.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 100; y <= 900; y += 100) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        // mCircleView is a private field of the refresh layout, read by reflection. If that class
        // stops declaring it, getDeclaredField throws and the test fails here.
        java.lang.reflect.Field circle = v.getClass().getDeclaredField("mCircleView");
        circle.setAccessible(true);
        Screens.advance(500);
        // Robolectric runs a view animation without drawing it, so the view's own end callback (which notifies the listener) never comes
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Invoking onAnimationEnd on the spinner view by hand delivers the end callback the run
        // never produces, so the refresh listener fires. The following 2000 ms lets the reload
        // finish.
        end.invoke(circle.get(v));
        Screens.advance(2000);
    }

    @Test
    public void homeFeedRefreshesLoadsMoreLikesFollowsAndOpensAuthorAndPet() throws Exception {
        JsonObject author = Posts.user("13700110001");
        // nanoTime modulo 100000 makes the tag differ from run to run, so text lookups match this
        // run's posts rather than older posts with the same words.
        String tag = "FB" + System.nanoTime() % 100000 + " 金毛第";
        // Eleven posts, plus the one published below, give this run more than ten entries, so the
        // feed has a second page to load.
        for (int i = 0; i < 11; i++) Posts.photoPost(author, tag + i + "天");
        SignIn.asNew("13700110002");
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            Screens.advance(1000);
            RecyclerView list = page(m.get(), HomeDynamicsFragment.class).findViewById(ViewIds.rv_list);
            String fresh = tag + "新", petName = "福" + System.nanoTime() % 1000;
            // The pet and the post that names it are created as the author after the list has
            // loaded, so that post is absent until a refresh.
            String pet = LocalServer.postAs(author.get("auth_token").getAsString(), author.get("uid").getAsString(), "Pet/pet_add",
                    "pet_name", petName, "pet_type", "1").get("pet_id").getAsString();
            String id = Posts.publish(author, "pub_type", "2", "description", fresh, "pet_id", pet,
                    "pub_images", "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400}]").get("works_video_id").getAsString();
            Screens.until(() -> shownIds(list).size() == 10);
            // The server's newest id is the post published after the first load. The list's first
            // nine must therefore equal server ids 1 to 9: for server [new, a, b, …], the list
            // shows [a, b, …].
            assertEquals("the list shows the server's first page", serverIds(10).subList(1, 10), shownIds(list).subList(0, 9));
            pull(m.get().findViewById(ViewIds.srl_list));
            // Waiting for the new id at position 0 proves the pull reloaded the list; the whole
            // page of ten must then match the server.
            Screens.until(() -> shownIds(list).get(0).equals(id));
            assertEquals("pulling down reloads the first page", serverIds(10), shownIds(list));

            // Scrolling to the last row triggers loading more. The list grows past ten and must
            // then equal the server's first twenty ids in order.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Screens.until(() -> shownIds(list).size() > 10);
            assertEquals("scrolling to the end adds the server's second page", serverIds(20), shownIds(list));

            list.scrollToPosition(0);
            View foot = Posts.row(list, fresh);
            // Likes the freshly published post; its count label must read one like after 500 ms,
            // before the server is consulted.
            foot.findViewById(ViewIds.iv_like).performClick();
            Screens.advance(500);
            assertEquals("1人喜欢", ((TextView) foot.findViewById(ViewIds.tv_like_count)).getText().toString());
            // Polls at most 30 steps of 100 ms, three seconds, because the like request finishes
            // asynchronously. The assert that follows still fails if the count stays 0.
            for (int i = 0; i < 30 && Posts.dynamic(id).getLove_count() == 0; i++) Screens.advance(100);
            assertEquals("the server stores my like", 1, Posts.dynamic(id).getLove_count());
            // The text tap must start DynamicInfoActivity with the Dynamics object under
            // "dynamic"; the test reads the queued intent without launching it.
            foot.findViewById(ViewIds.tv_content).performClick();
            Intent detail = shadowOf(m.get()).getNextStartedActivity();
            assertEquals("the post's text opens it", DynamicInfoActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(id, ((Dynamics) detail.getSerializableExtra("dynamic")).getId());

            View head = Posts.row(list, author.get("nick_name").getAsString());
            // Following hides tv_attention on the author's row. The server's follow list is then
            // polled for the author's uid, with the same three-second bound.
            head.findViewById(ViewIds.tv_attention).performClick();
            Screens.advance(500);
            assertEquals(View.GONE, head.findViewById(ViewIds.tv_attention).getVisibility());
            String follow = "\"user_id\":\"" + author.get("uid").getAsString() + "\"";
            for (int i = 0; i < 30 && !Posts.ask("follow/user_follow_list").contains(follow); i++) Screens.advance(100);
            assertTrue("the server stores the follow", Posts.ask("follow/user_follow_list").contains(follow));

            head.findViewById(ViewIds.v_user).performClick();
            Intent page = shadowOf(m.get()).getNextStartedActivity();
            assertEquals("the author's name opens their page", UserInfoActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("user_info").contains(author.get("uid").getAsString()));

            // Back to the top, where the fresh post carrying the pet name sits, before its pet
            // area is tapped.
            list.scrollToPosition(0);
            Posts.row(list, petName).findViewById(ViewIds.v_image_pet_bg).performClick();
            Intent petPage = shadowOf(m.get()).getNextStartedActivity();
            assertEquals("the post's pet opens its page", PetDynamicsActivity.class.getName(), petPage.getComponent().getClassName());
            assertEquals(pet, ((PetInfo) petPage.getSerializableExtra("pet")).getPet_id());

            String mine = tag + "我的";
            // The post the My tab check looks for, sent through LocalServer.post rather than
            // postAs with the author's token.
            LocalServer.post("works/add_works_video", "pub_type", "2", "description", mine, "pub_images", "[{\"images_url\":\"/ref/snow.png\"}]");
            Class<?>[] tabs = {FollowDynamicsFragment.class, LikeDynamicsFragment.class, MyDynamicsFragment.class};
            // The home page's parent view is the ViewPager holding the pages. Indexes 1 to 3 match
            // the tabs array shifted by one, because index 0 is the home page.
            ViewPager pager = (ViewPager) page(m.get(), HomeDynamicsFragment.class).getParent();
            for (int tab = 1; tab <= 3; tab++) {
                pager.setCurrentItem(tab, false);
                Screens.advance(500);
                m.get().findViewById(ViewIds.v_tab_circle).performClick();   // tapping the posts tab again reloads the page shown
                View p = page(m.get(), tabs[tab - 1]);
                // Waits until the reloaded page is on screen, then checks that it is shown before
                // its list is searched.
                Screens.until(p::isShown);
                assertTrue(tabs[tab - 1] + " shows its list", p.isShown());
                Posts.row(p.findViewById(ViewIds.rv_list), tab < 3 ? fresh : mine);   // the followed author's, the liked, mine
            }
        }
    }
}
