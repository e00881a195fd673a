/*
 * Runs the search screen against LocalServer data: each test creates an author with a nick name
 * and a post that carries a topic, then searches from SearchActivity. The first test starts from a
 * hot word the server returns and checks the counts on the result tabs. The second types a query
 * and opens the first row of each tab, checking which activity each row starts and with which
 * extras. The search fragment hosts a ResultFragment by tag whose ViewPager holds one child
 * fragment per tab, and tab switches the pager and waits for that page's rows.
 */
package net.galsabex.pet.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.shizhefei.view.indicator.FixedIndicatorView;
import java.util.ArrayList;
import java.util.List;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.Screens;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.bean.Dynamics;
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.topic.TopicWorksActivity;
import net.galsabex.pet.ui.search.index.HotAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Search: hot words from the server; tapping one searches content, users and topics in the stored data (the tabs show the counts); each tab's rows open the post, the user, the topic. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void hotWordSearchFindsContentUsersAndTopics() throws Exception {
        JsonObject author = LocalServer.newUser("13700070301");
        String token = author.get("auth_token").getAsString(), uid = author.get("user_id").getAsString();
        LocalServer.postAs(token, uid, "user/edit_user_save", "nick_name", "柯基阿福");
        LocalServer.postAs(token, uid, "works/add_works_video", "pub_type", "2", "description", "我家柯基会握手", "topic_name", "柯基日记",
                "pub_images", "[{\"image_url\":\"a.jpg\",\"images_width\":400,\"images_height\":300}]");
        // The content count is taken from the server before the screen searches, so the tab label
        // can be checked against it even when other posts match.
        int posts = LocalServer.post("search/search_like", "so_content", "柯基").getAsJsonObject("count").get("video_count").getAsInt();   // other tests' posts too

        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            // Advancing the clock lets the screen start its hot-word load before the adapter is
            // polled.
            Screens.advance(1000);
            Fragment search = c.get().getSupportFragmentManager().findFragmentById(ViewIds.fragment);
            RecyclerView hot = search.getView().findViewById(ViewIds.hot_rv);
            Screens.until(() -> hot.getAdapter().getItemCount() > 0);
            List<String> words = new ArrayList<>();
            // Reads the hot-word texts from the adapter's data rather than from row views, so
            // every word is listed whether or not its row is laid out.
            for (Object w : ((HotAdapter) hot.getAdapter()).getData()) words.add(((net.galsabex.pet.bean.SearchIndexOriginEntity.HotContentBean) w).getSearch_content());
            assertTrue("hot words from the server: " + words, words.contains("柯基"));

            // Focusing the search box is what brings up the hot-word panel that is checked as
            // visible below.
            search.getView().findViewById(ViewIds.et_search).requestFocus();
            Screens.idle();
            assertEquals(View.VISIBLE, search.getView().findViewById(ViewIds.hot_ll).getVisibility());
            // The word's index in the adapter data is used as its row position.
            hot.getChildAt(words.indexOf("柯基")).findViewById(ViewIds.hot_text).performClick();
            Screens.advance(1000);
            Fragment result = search.getChildFragmentManager().findFragmentByTag("ResultFragment");
            FixedIndicatorView tabs = result.getView().findViewById(ViewIds.iv_tab);
            // Waiting on the topics label means the counts have been filled in; the user and topic
            // tabs each expect one match, the author and topic created above.
            Screens.until(() -> ((TextView) tabs.getItemView(2)).getText().toString().equals("话题1"));
            assertEquals("the post found", "内容" + posts, ((TextView) tabs.getItemView(0)).getText().toString());
            assertEquals("its author found", "用户1", ((TextView) tabs.getItemView(1)).getText().toString());
            assertEquals("its topic found", "话题1", ((TextView) tabs.getItemView(2)).getText().toString());
        }
    }

    /** The rows of the result tab shown at this pager position, once they have come. */
    private static RecyclerView tab(Fragment result, int position, int list) {
        // Selecting the page and then advancing the clock lets the pager create that tab's
        // fragment and start its load.
        ViewPager pager = result.getView().findViewById(ViewIds.view_pager);
        pager.setCurrentItem(position);
        Screens.advance(500);
        // A one-element array lets the lambda store the RecyclerView it finds while the wait
        // condition is being checked.
        RecyclerView[] rows = new RecyclerView[1];
        // The child fragment is taken by position, so this relies on the child fragment list being
        // in tab order.
        Screens.until(() -> (rows[0] = result.getChildFragmentManager().getFragments().get(position).getView().findViewById(list)).getChildCount() > 0);
        return rows[0];
    }

    private static Intent opened(View row) {
        row.performClick();
        Screens.idle();
        // The start is read from the application's shadow, so an activity started from a fragment
        // row is seen whichever context started it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typedSearchShowsPostsUsersAndTopicsThatOpenTheirPages() throws Exception {
        JsonObject author = LocalServer.newUser("13700140301");
        String token = author.get("auth_token").getAsString(), uid = author.get("user_id").getAsString();
        LocalServer.postAs(token, uid, "user/edit_user_save", "nick_name", "豆包爸爸");
        String post = LocalServer.postAs(token, uid, "works/add_works_video", "pub_type", "2", "description", "豆包第一次洗澡", "topic_name", "豆包成长记",
                "pub_images", "[{\"image_url\":\"a.jpg\",\"images_width\":400,\"images_height\":300}]").get("works_video_id").getAsString();

        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            Screens.advance(1000);
            Fragment search = c.get().getSupportFragmentManager().findFragmentById(ViewIds.fragment);
            EditText box = search.getView().findViewById(ViewIds.et_search);
            box.requestFocus();   // tapped: the history and hot words show
            Screens.idle();
            box.setText("豆包");
            // Simulates the keyboard's search action, which runs the search for the typed text.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Screens.advance(1000);
            Fragment result = search.getChildFragmentManager().findFragmentByTag("ResultFragment");
            // Earlier starts are cleared, so each opened call returns only the activity its own
            // row starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            Intent next = opened(tab(result, 0, ViewIds.rv_list).getChildAt(0));
            assertEquals(DynamicInfoActivity.class.getName(), next.getComponent().getClassName());
            // The post row passes the post as a serialized Dynamics whose id is the one the server
            // returned when the post was created.
            assertEquals("the post found", post, ((Dynamics) next.getSerializableExtra("dynamic")).getId());

            RecyclerView users = tab(result, 1, ViewIds.result_rv);
            assertEquals("豆包爸爸", ((TextView) users.getChildAt(0).findViewById(ViewIds.tv_name)).getText().toString());
            next = opened(users.getChildAt(0));
            assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
            // The user row passes user_info as a JSON string containing the author's user_id.
            assertTrue(next.getStringExtra("user_info"), next.getStringExtra("user_info").contains("\"user_id\":\"" + uid + "\""));

            next = opened(tab(result, 2, ViewIds.result_rv).getChildAt(0));
            assertEquals(TopicWorksActivity.class.getName(), next.getComponent().getClassName());
            // The topic row opens that topic's works page with the topic name as its title.
            assertEquals("豆包成长记", next.getStringExtra("title"));
        }
    }
}
