/*
 * Runs the server's end-of-data rule through the app's own list code. It seeds exactly one full
 * page of 12 blocked users, opens ShieldActivity, and scrolls to the end several times. It then
 * expects 12 rows plus a footer whose visible text is the "no more data" message, with nothing
 * loaded twice.
 */
package net.galsabex.pet.network;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ui.home.user.setting.ShieldActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The server's paging end rule through the app's own list code: past the last page the list stops loading more. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PagingEndTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void aListReachingItsLastPageStopsLoadingMore() throws Exception {
        SignIn.as("13700010000");
        // The mobiles run from 13700010011 (i=1) to 13700010022 (i=12), and each new user is added
        // to the signed-in user's shield list.
        for (int i = 1; i <= 12; i++)   // exactly one full page of 12: the next page is the server's "no more" answer
            LocalServer.post("shield/add", "item_id", LocalServer.newUser("137000100" + (10 + i)).get("user_id").getAsString());
        ShieldActivity a = Robolectric.buildActivity(ShieldActivity.class).setup().get();
        // findViewById returns null while the loading overlay replaces the list.
        SignIn.await(() -> a.findViewById(R.id.rv_list) != null);   // the loading overlay gives the list back
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Each scroll to the last row would ask for another page if paging had not stopped. Five
        // attempts give repeated loads a chance to show up in the count.
        for (int i = 0; i < 5; i++) { rv.scrollToPosition(rv.getAdapter().getItemCount() - 1); Screens.idle(); }
        assertEquals(13, rv.getAdapter().getItemCount());   // 12 users + the footer, nothing loaded twice
        // Positions 0–11 are the users, so position 12 is the footer.
        ViewGroup footer = (ViewGroup) rv.getLayoutManager().findViewByPosition(12);
        String shown = "";
        // Takes the text of the footer's visible TextView. Hidden loading or error views are
        // skipped.
        for (int i = 0; i < footer.getChildCount(); i++)
            if (footer.getChildAt(i).getVisibility() == View.VISIBLE && footer.getChildAt(i) instanceof TextView)
                shown = ((TextView) footer.getChildAt(i)).getText().toString();
        assertEquals("没有更多数据", shown);
    }
}
