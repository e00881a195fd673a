/*
 * Robolectric tests play the live Q&A prize screens against LocalServer, with the looper paused so
 * nothing runs until Screens.advance, Screens.idle or SignIn.await moves the clock. Each test sets
 * up the server's game with gameStartsIn, which is given in seconds: -110 leaves five 20 s
 * questions over. It then builds one screen and drives it by taps while polling for text with
 * until. shown walks the view tree, and until wraps it in 500 ms clock steps. gameAddress copies
 * the game's TCP/UDP endpoints into SPUtils before ASProcessActivity is built.
 */
package net.galsabex.pet.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import java.io.File;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.R;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.utils.InvitationImageUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live Q&A prize game: its home, a live round over the stand-in's TCP/UDP side, the question review, rankings and rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnswerGameTest {

    @Before
    public void device() {
        // Each test starts from LocalServer.freshDevice(), not from a sign-in or stored address
        // that an earlier test left behind.
        LocalServer.freshDevice();
    }

    /** The shown TextView whose text contains the given text, or null. */
    private static TextView shown(View v, String text) {
        // An invisible view ends the search for its whole subtree, even if its children are marked
        // VISIBLE.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // This matches on contains, not equals, and returns the first hit in child order. "100"
        // would also match "1000", and "" matches every shown TextView.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Moves the screen's clock on (at most max ms) until the text shows; returns it or null. */
    private static TextView until(Activity a, String text, long max) {
        // The check comes before each step, and the last check after the loop still catches text
        // that appeared on the final step. With max 10000 there are at most 20 steps of 500 ms.
        for (long t = 0; t < max && shown(a.getWindow().getDecorView(), text) == null; t += 500) Screens.advance(500);
        return shown(a.getWindow().getDecorView(), text);
    }

    private static String text(Activity a, int id) {
        // This throws if the id is missing or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Another user signs in on the server; its invitation code. */
    private static String inviteCodeOf(JsonObject user) throws Exception {
        // The request is made with the other user's own token and id, so the invitation code
        // belongs to that account, not to the signed-in one.
        return LocalServer.postAs(user.get("auth_token").getAsString(), user.get("user_id").getAsString(), "questions/get_answer_info").get("invitation_code").getAsString();
    }

    /** The game's TCP/UDP address, stored from questions/get_answer_existence as MainPresenter stores it. */
    private static void gameAddress() throws Exception {
        // The call runs before LocalServer.start() in the tests, and the stored values must be in
        // place before ASProcessActivity is built.
        JsonObject where = LocalServer.post("questions/get_answer_existence");
        for (String k : new String[] {"tcp_ip", "udp_ip"}) SPUtils.getInstance().put(k, where.get(k).getAsString());
        // IPs are stored as strings and ports as ints, and getAsInt throws if the server sends a
        // port that is not numeric.
        for (String k : new String[] {"tcp_port", "udp_port"}) SPUtils.getInstance().put(k, where.get(k).getAsInt());
    }

    @Test
    public void homeFromThePostsTabShowsPrizeTakesAnInvitationCodeAndSharesMine() throws Exception {
        // 1200 s puts the round 20 minutes ahead, so the home screen shows a countdown and not a
        // round in play.
        LocalServer.start().gameStartsIn(1200);
        // The friend is created before this test's own sign-in, so the valid code used later is
        // someone else's.
        String friendCode = inviteCodeOf(LocalServer.newUser("13700010201"));
        SignIn.asNew("13700010200");
        Intent home;
        // The main screen only supplies the intent that the entrance icon starts, and
        // try-with-resources closes it before the home screen is built.
        try (ActivityController<MainActivityKt> m = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            View icon = m.get().findViewById(ViewIds.iv_answer_entrance);
            SignIn.await(() -> icon.getVisibility() == View.VISIBLE);   // the server says a game exists
            icon.performClick();
            // This pops the started intent. It is null if the click started nothing, and the
            // assertion below then fails.
            home = shadowOf(m.get()).getNextStartedActivity();
        }
        assertEquals(ASHomeActivity.class.getName(), home.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the main screen put on it.
        ActivityController<ASHomeActivity> c = Robolectric.buildActivity(ASHomeActivity.class, home).setup();
        ASHomeActivity a = c.get();
        // Both fields are filled from the server's answer, so the assertions wait until both have
        // text.
        SignIn.await(() -> text(a, R.id.resurrection).length() > 0 && text(a, R.id.strat_time).length() > 0);
        assertEquals("100", text(a, R.id.money_award));
        assertEquals("¥0.00", text(a, R.id.balance));
        assertEquals("复活卡 ×1", text(a, R.id.resurrection));   // a new user's card
        assertTrue("the countdown to the round shows", a.findViewById(R.id.answer_time_layout).getVisibility() == View.VISIBLE);

        // The invalid code goes first, so only the second, valid one raises the card count from 1
        // to 2.
        String[][] codes = {{"WRONG1", "邀请码无效"}, {friendCode, "绑定成功，获得1张复活卡"}};   // what the server answers
        for (String[] code : codes) {
            // The reset means the await below only sees this round's toast, not the one left from
            // the previous code.
            Screens.idle();
            ShadowToast.reset();
            a.findViewById(R.id.edit_code).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edit_invitation_code)).setText(code[0]);
            d.findViewById(R.id.confirm).performClick();
            SignIn.await(() -> ShadowToast.getLatestToast() != null);
            // Searching for "" picks the first shown TextView inside the toast's custom view.
            assertEquals(code[1], shown(ShadowToast.getLatestToast().getView(), "").getText().toString());   // ToastUtils' own view
        }
        assertEquals("复活卡 ×2", text(a, R.id.resurrection));
        // The server's own count is checked too, so a screen that only updated locally would fail.
        assertEquals(2, LocalServer.post("questions/get_answer_info").getAsJsonObject("user").get("resurrection").getAsInt());

        // The image is deleted before sharing, and File.length() is 0 for a missing file, so a
        // length above 0 proves a fresh write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File img = new File(InvitationImageUtils.INSTANCE.getInvitationImagePath());
        img.delete();
        Screens.idle();
        a.findViewById(R.id.invite_friends).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The code in the share dialog must equal the server's code for the signed-in user.
        assertEquals(LocalServer.post("questions/get_answer_info").get("invitation_code").getAsString(), ((TextView) share.findViewById(R.id.invitation_code)).getText().toString());
        share.findViewById(R.id.weixin_share).performClick();
        SignIn.await(() -> img.length() > 0);
        assertTrue("the server's invitation picture is downloaded for WeChat", img.length() > 0);
        // This controller is not in a try block, so it is torn down by hand.
        c.pause().stop().destroy();
    }

    /** Waits for the question to show and taps the option with the given text. */
    private static void answer(ASProcessActivity p, String question, String choice) {
        // Waits up to 60 s of screen time, which covers a question that starts well after the
        // previous one.
        assertNotNull(question, until(p, question, 60000));
        // The match is a TextView inside an option. The loop climbs to the nearest ancestor whose
        // tag is a String, and that ancestor takes the click.
        View option = shown(p.findViewById(R.id.id_question_answer_select), choice);
        while (!(option.getTag() instanceof String)) option = (View) option.getParent();
        option.performClick();
    }

    @Test
    public void aLiveRoundIsPlayedWithAReviveCardChattedAndWon() throws Exception {
        SignIn.as("13700010400");   // a new user holds one revive card
        gameAddress();
        // The round starts 25 s ahead, so the countdown and the chat come before the first
        // question.
        LocalServer.start().gameStartsIn(25);
        ActivityController<ASProcessActivity> c = Robolectric.buildActivity(ASProcessActivity.class).setup();
        ASProcessActivity p = c.get();
        // Intents started during setup are cleared, so the getNextStartedActivity later returns
        // the review screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        assertNotNull("the countdown shows the prize", until(p, "100", 10000));
        // This waits up to 20 steps of 500 ms for the join count, which shows the room has been
        // entered.
        for (int i = 0; i < 20 && text(p, R.id.id_join_count_tx).isEmpty(); i++) Screens.advance(500);   // in the chat room
        p.findViewById(R.id.tv_add_comment).performClick();   // chat
        Screens.idle();
        DialogFragment input = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("input_comment");
        EditText et = input.requireView().findViewById(R.id.et_comment);
        et.setText("大家好");
        // Sending goes through the editor action, as the keyboard's send key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The colon makes this match the line the room echoes back, not the text still in the
        // input box.
        assertNotNull("my chat line comes back from the room", until(p, ":大家好", 5000));

        // The five questions run in order. The review test shows 12-16小时 and 6-8周 as right answers
        // for the first and last questions.
        String[][] rounds = {{"猫咪一天大约需要睡多少小时？", "12-16小时"}, {"以下哪种食物对狗狗有毒？", "胡萝卜"},   // wrong: the revive card
                {"狗狗的正常体温大约是？", "38.5℃"}, {"猫咪通过什么散热？", "脚掌肉垫"}, {"幼犬第一次接种疫苗一般在几周龄？", "6-8周"}};
        for (String[] q : rounds) {
            answer(p, q[0], q[1]);
            // The back press is made only once, on the first question, while the round is under
            // way.
            if (q[1].equals("12-16小时")) {   // back while answering: the prize prompt, and I stay
                p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                Screens.idle();
                DialogFragment bonus = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("bonus_dialog");
                assertTrue(((TextView) bonus.requireView().findViewById(R.id.tv_give_up_prompt)).getText().toString().contains("100"));
                bonus.requireView().findViewById(R.id.tv_stay).performClick();
                // Tapping stay must keep the round screen open.
                assertFalse(p.isFinishing());
            }
            // The card count must reach ×0 within 15 s of the wrong answer.
            if (q[1].equals("胡萝卜")) assertNotNull("the revive card is used", until(p, "复活卡 ×0", 15000));
        }
        // After five questions of 20 s each, up to 30 s more are allowed for the winners list.
        assertNotNull("the winners list names me", until(p, "获胜者人数：1", 30000));
        assertNotNull(shown(p.findViewById(R.id.winner_rv), "user0400"));
        assertNotNull("the prize dialog", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "100"));
        assertNotNull("it names the round's sponsor", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜获得 萌宠鲜粮 赞助的奖金"));
        File img = new File(InvitationImageUtils.INSTANCE.getInvitationImagePath());
        // The picture is deleted first, so the await below needs a new download.
        img.delete();
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_share).performClick();   // share the winning picture
        SignIn.await(() -> img.length() > 0);
        assertTrue("the server's winning picture is saved for QQ", img.length() > 0);
        p.findViewById(R.id.winner_back_look).performClick();   // review the questions
        Intent review = shadowOf(p).getNextStartedActivity();
        assertEquals(ASQuestionReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review screen gets the round's answer_id from the server under the extra "id".
        assertEquals(LocalServer.post("questions/get_answer_info").get("answer_id").getAsString(), review.getStringExtra("id"));
        c.pause().stop().destroy();
    }

    @Test
    public void aSecondWrongAnswerAfterTheReviveCardKnocksMeOut() throws Exception {
        SignIn.as("13700010800");
        gameAddress();
        LocalServer.start().gameStartsIn(20);
        ActivityController<ASProcessActivity> c = Robolectric.buildActivity(ASProcessActivity.class).setup();
        // 4-6小时 is not the right answer, so the one card is spent here.
        answer(c.get(), "猫咪一天大约需要睡多少小时？", "4-6小时");   // the card saves me
        // The second wrong answer has no card left behind it.
        answer(c.get(), "以下哪种食物对狗狗有毒？", "胡萝卜");
        // Waiting for the third question gives the knock-out time to show.
        assertNotNull(until(c.get(), "狗狗的正常体温大约是？", 30000));
        assertNotNull("the knocked-out dialog", ShadowDialog.getLatestDialog().findViewById(R.id.qq_share));
        View option = c.get().findViewById(R.id.id_question_answer_select);
        // The first option has no click listener, so the player can no longer answer.
        assertFalse("I only watch now", ((ViewGroup) option).getChildAt(0).hasOnClickListeners());
        c.pause().stop().destroy();
    }

    @Test
    public void joiningARoundUnderWayShowsTheMissedNoticeAndOnlyWatches() throws Exception {
        SignIn.as("13700010700");
        gameAddress();
        // 30 s after the start, with 20 s per question, falls in the second question's window from
        // 20 to 40 s.
        LocalServer.start().gameStartsIn(-30);   // question 2 is being answered
        ActivityController<ASProcessActivity> c = Robolectric.buildActivity(ASProcessActivity.class).setup();
        assertNotNull(until(c.get(), "以下哪种食物对狗狗有毒？", 10000));
        DialogFragment miss = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("miss_answer");
        assertEquals("已错过答题时间", ((TextView) miss.requireView().findViewById(R.id.tv_msg)).getText().toString());
        View option = c.get().findViewById(R.id.id_question_answer_select);
        assertFalse("no answer can be given", ((ViewGroup) option).getChildAt(0).hasOnClickListeners());
        // The third question is due at 40 s, which is 10 s later and within the 15 s allowed.
        assertNotNull("the next question comes on the round's time", until(c.get(), "狗狗的正常体温大约是？", 15000));
        c.pause().stop().destroy();
    }

    @Test
    public void aFinishedRoundsQuestionsAreReviewedWithTheirAnswers() throws Exception {
        SignIn.as("13700010500");
        // Five questions of 20 s take 100 s, so at -110 the round ended 10 s ago.
        LocalServer.start().gameStartsIn(-110);   // the round's five 20 s questions are over
        // The review loads by this id, the same one the won round's review intent carries.
        String id = LocalServer.post("questions/get_answer_info").get("answer_id").getAsString();
        ASQuestionReviewActivity r = Robolectric.buildActivity(ASQuestionReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ASQuestionReviewActivity.class).putExtra("id", id)).setup().get();
        assertNotNull(until(r, "1.猫咪一天大约需要睡多少小时？", 5000));
        assertNotNull(shown(r.findViewById(R.id.review_rv), "12-16小时"));   // its right answer
        ((RecyclerView) r.findViewById(R.id.review_rv)).scrollToPosition(4);
        assertNotNull(until(r, "5.幼犬第一次接种疫苗一般在几周龄？", 2000));
        assertNotNull(shown(r.findViewById(R.id.review_rv), "6-8周"));
    }

    @Test
    public void rankingsListMyInvitationsAndTheRulesShow() throws Exception {
        SignIn.as("13700010600");
        JsonObject f = LocalServer.newUser("13700010601");
        LocalServer.postAs(f.get("auth_token").getAsString(), f.get("user_id").getAsString(), "questions/user_binding_invitation_code",
                "invitation_code", LocalServer.post("questions/get_answer_info").get("invitation_code").getAsString());
        ASRankingActivity r = Robolectric.buildActivity(ASRankingActivity.class).setup().get();
        Screens.idle();
        r.findViewById(R.id.exclusive_rank).performClick();
        TextView me = until(r, "user0600", 5000);
        assertNotNull("the exclusive ranking lists me", me);
        // The count sits in the same row as the user's name, so it is looked up from the name's
        // parent.
        assertEquals("1", ((TextView) ((View) me.getParent()).findViewById(R.id.rank_prize)).getText().toString());   // one friend invited

        ASRuleActivity rules = Robolectric.buildActivity(ASRuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ASRuleActivity.class).putExtra("flag", 1)).setup().get();
        Screens.idle();
        // The expected rule texts come from the app's own resources, so a wording change does not
        // break the test.
        String[] strs = rules.getResources().getStringArray(R.array.rule_strs);
        assertNotNull(shown(rules.getWindow().getDecorView(), strs[0]));
        assertNotNull(shown(rules.getWindow().getDecorView(), rules.getString(R.string.rule_strs_2)));
    }
}
