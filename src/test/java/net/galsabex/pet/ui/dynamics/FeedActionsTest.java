package net.galsabex.pet.ui.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.user.login.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Posts tab (issue 8 job 1): signed in, like a post, follow its author and open their page from the feed; signed out, Follow/Like/My ask to sign in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedActionsTest {

    @Before
    public void device() {
        LocalServer.start();
        SPUtils.getInstance().clear(true);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2b7e9a1d4c3b");
    }

    private static Fragment posts(MainActivityKt m) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f instanceof IndexFragment) return f;
        throw new AssertionError("no posts tab");
    }

    private static ViewPager pager(MainActivityKt m) {
        return posts(m).requireView().findViewById(ViewIds.view_pager);
    }

    @Test
    public void feedLikesFollowsAndOpensTheAuthor() throws Exception {
        JsonObject author = Posts.user("13700030001");
        String text = "布偶猫晒太阳 " + System.nanoTime();
        String id = Posts.photoPost(author, text);
        SignIn.as("13700030002");
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            ViewGroup list = null;
            for (Fragment f : posts(m.get()).getChildFragmentManager().getFragments())
                if (f instanceof HomeDynamicsFragment) list = f.requireView().findViewById(ViewIds.rv_list);
            View foot = Posts.row(list, text);
            foot.findViewById(ViewIds.iv_like).performClick();
            Screens.advance(500);
            assertTrue(((TextView) foot.findViewById(ViewIds.tv_like_count)).getText().toString().startsWith("1"));
            assertTrue("the server stores my like", Posts.ask("moments/love").contains("\"id\":\"" + id + "\""));

            View head = Posts.row(list, author.get("nick_name").getAsString());
            head.findViewById(ViewIds.tv_attention).performClick();
            Screens.advance(500);
            assertEquals(View.GONE, head.findViewById(ViewIds.tv_attention).getVisibility());
            assertTrue("the server stores the follow",
                    Posts.ask("follow/user_follow_list").contains("\"user_id\":\"" + author.get("uid").getAsString() + "\""));

            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            head.findViewById(ViewIds.v_user).performClick();
            Intent page = shadowOf(m.get()).getNextStartedActivity();
            assertEquals("the author's name opens their page", UserInfoActivity.class.getName(), page.getComponent().getClassName());
        }
    }

    @Test
    public void signedOutFollowLikeMyTabsAskToSignIn() {
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class, new Intent()).setup()) {
            Screens.idle();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            for (int tab = 1; tab <= 3; tab++) {
                pager(m.get()).setCurrentItem(tab, false);
                Screens.advance(500);
                Intent next = shadowOf(m.get()).getNextStartedActivity();
                assertNotNull("tab " + tab + " asks to sign in", next);
                assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            }
        }
        Screens.advance(3000); // the first-run tip's 3 s timer must not fire into the closed screen
    }
}
