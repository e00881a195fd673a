/*
 * One Robolectric test walks the weekly ranking screen for a new user with one pet. It switches
 * the pager to this week's tab and finds the PetRankFragment whose "week" argument is 1. It checks
 * the countdown and my pet's row, then goes from the canvassing dialog to the share dialog with a
 * custom title. Last, it taps the prize and rules links and checks the URLs they open. The looper
 * is paused, so each step that waits on the server or a posted UI task calls Screens.advance or
 * Screens.idle before asserting.
 */
package net.galsabex.pet.ui.foster.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.ui.foster.rank.fragment.PetRankFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The weekly pet ranking: this week's tab shows my pet's rank and the countdown; canvassing shares a chosen title; rules and prize pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class PetRankTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void thisWeekShowsMyPetAndCanvassesWithMyTitle() throws Exception {
        JsonObject u = LocalServer.newUser("13700051000");
        // Storing the new user's token and id in SPUtils makes the app treat that user as signed
        // in; the pet added next is the user's only pet, which is why my_pet_rv has exactly one
        // row.
        SPUtils.getInstance().put("auth_token", u.get("auth_token").getAsString());
        SPUtils.getInstance().put("user_id", u.get("user_id").getAsString());
        LocalServer.post("Pet/pet_add", "pet_name", "年糕", "pet_type", "13", "weight", "4");

        // try-with-resources closes the controller at the end, which tears the activity down.
        try (ActivityController<PetRankActivity> c = Robolectric.buildActivity(PetRankActivity.class).setup()) {
            PetRankActivity a = c.get();
            // Two seconds lets the tabs and their first ranking data load.
            Screens.advance(2000);
            ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1, false);   // this week
            // setCurrentItem with smoothScroll false switches tabs at once; the advance then lets
            // this week's page load its rank and countdown.
            Screens.advance(1000);
            assertEquals("this week's vote is still running", View.VISIBLE, a.findViewById(R.id.count_down_tv).getVisibility());
            assertTrue(((TextView) a.findViewById(R.id.count_down_tv)).getText().length() > 0);
            PetRankFragment week = null;
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof PetRankFragment && f.requireArguments().getInt("week") == 1) week = (PetRankFragment) f;
            RecyclerView mine = week.requireView().findViewById(R.id.my_pet_rv);
            assertEquals("my pet is listed with its rank", 1, mine.getAdapter().getItemCount());
            Screens.shoot(a, "pet-rank");

            // Canvassing on my pet's row opens PullTicketDialogFragment in the week fragment's
            // child manager, not in the activity's manager.
            mine.getChildAt(0).findViewById(R.id.canvassing_tv).performClick();
            Screens.advance(1000);   // the server's share titles
            DialogFragment pull = (DialogFragment) week.getChildFragmentManager().findFragmentByTag("PullTicketDialogFragment");
            assertEquals("快来给我家宝贝投票吧！", ((TextView) pull.requireView().findViewById(R.id.tv_system_share_title_content)).getText().toString());
            // Ticking the custom-title box before typing makes bt_canvassing share the typed title
            // instead of the system one.
            pull.requireView().findViewById(R.id.cb_custom_share_title).performClick();
            ((EditText) pull.requireView().findViewById(R.id.ed_custom_share_title_content)).setText("给年糕投一票");
            pull.requireView().findViewById(R.id.bt_canvassing).performClick();
            Screens.advance(1000);
            // The share dialog is added to the activity's manager under the tag share_pet_rank.
            DialogFragment share = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("share_pet_rank");
            Bundle args = share.requireArguments();
            // The arguments are searched by value, so the check does not depend on which key
            // carries the title.
            assertTrue(args.toString(), args.keySet().stream().anyMatch(k -> "给年糕投一票".equals(args.getString(k))));
            // The dialog is dismissed so the toolbar taps below reach the activity.
            share.dismiss();
            Screens.advance(300);

            a.findViewById(R.id.rank_iv).performClick();   // this week's prizes
            Screens.idle();   // the toolbar's click debounce lets the next tap through
            Intent prize = shadowOf(a).getNextStartedActivity();
            // The prize URL ends with this week's Monday as yyyyMMdd; previousOrSame keeps Monday
            // itself, and on a Wednesday it goes back two days.
            String monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            assertTrue(prize.getStringExtra("key_url"), prize.getStringExtra("key_url").endsWith("week_date=" + monday));
            // The toolbar's right text opens the voting rules page.
            a.findViewById(R.id.tv_toolbar_right).performClick();   // rules
            Screens.idle();
            assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("key_url").endsWith("votingRules.html"));
        }
    }
}
