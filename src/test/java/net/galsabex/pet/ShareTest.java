/*
 * Robolectric tests of the app's share sheets for a post, a foster family page, its poster, the
 * user's invitation picture and a welfare web page. Setup installs WeChat, QQ and Weibo packages
 * signed as the WeChat SDK expects, so the app treats them as present. Each test opens a screen,
 * taps a sheet entry by label through share, and inspects the Intent the app starts. For WeChat,
 * weChatPage unpacks the SDK request; QQ and Weibo carry their payload in the intent's data query
 * or extras. Where a share reports back, the test feeds a result to the activity and polls
 * LocalServer for the forward count to rise.
 */
package net.galsabex.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import net.galsabex.pet.ui.dynamics.Posts;
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity;
import net.galsabex.pet.ui.foster.family.FosterFamilyActivity;
import net.galsabex.pet.ui.foster.family.FosterFamilyPosterActivity;
import net.galsabex.pet.ui.my.WelfareWebActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Sharing (issue 8 job 4, issue 10 job 2, issue 12 job 7): what the WeChat SDK, QQ and Weibo are handed from the share sheets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareTest {

    @Before
    public void device() throws Exception {
        LocalServer.freshDevice();
        // the phone has WeChat (signed as the SDK checks), QQ and Weibo
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        for (String app : new String[] {"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = app;
            p.signatures = new Signature[] {new Signature((String) sig.get(null))};
            // Registers each PackageInfo with Robolectric's package manager, which is what the
            // SDKs query to decide whether an app is installed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
    }

    /** Taps opener (0: the sheet opens by itself), then the entry named name of the share sheet shown under tag; what is started then. */
    private static Intent share(FragmentActivity a, int opener, String tag, String name) {
        // opener 0 means the caller has already made the sheet appear, through a bridge call or a
        // screen that opens it on start.
        if (opener != 0) a.findViewById(opener).performClick();
        // Clears earlier started intents so the one read below comes from this tap, not from the
        // opener or an earlier share.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The row is looked up by its label inside the sheet's rvSharePlatform list, in the dialog
        // fragment registered under tag.
        Posts.row(Posts.dialog(a, tag).requireView().findViewById(ViewIds.rvSharePlatform), name).performClick();
        // The app may start the target only after asynchronous work, so this waits up to about 10
        // s of looper time for a started intent before asserting.
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("an app is started for " + name, started != null);
        return started;
    }

    /** The web page a WeChat request carries, checked for its scene. */
    private static String weChatPage(Intent started, int scene) {
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        // Rebuilds the SDK request from the intent's extras, the bundle the app's SDK call wrote.
        SendMessageToWX.Req req = new SendMessageToWX.Req(started.getExtras());
        assertEquals(scene, req.scene);
        Object o = req.message.mediaObject;   // a mini program falls back to its web page where WeChat can't open it
        // Both media types yield the page URL; any other media object fails here with a
        // ClassCastException.
        return o instanceof WXMiniProgramObject ? ((WXMiniProgramObject) o).webpageUrl : ((WXWebpageObject) o).webpageUrl;
    }

    @Test
    public void postSharesItsLinkToWeChatQQAndWeibo() throws Exception {
        // The post belongs to one user and is shared by a second, signed-in user.
        String id = Posts.photoPost(Posts.user("13700120001"), "柴犬学会了坐下");
        SignIn.as("13700120002");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicInfoActivity.class).putExtra("dynamic", Posts.dynamic(id));
        try (ActivityController<DynamicInfoActivity> d = Robolectric.buildActivity(DynamicInfoActivity.class, i).setup()) {
            Screens.advance(500);
            // The link path every platform's payload must contain, keyed by the post id.
            String link = "/share/works?id=" + id;
            // WXSceneSession is the chat scene; the family test also covers the timeline scene.
            assertTrue(weChatPage(share(d.get(), ViewIds.iv_forward, "dynamic_share", "微信"), SendMessageToWX.Req.WXSceneSession).contains(link));
            Intent qq = share(d.get(), ViewIds.iv_forward, "dynamic_share", "QQ");
            // QQ's payload is in the started intent's data URI: targetUrl holds the link and
            // summary the post's description.
            assertTrue(qq.getData().getQueryParameter("targetUrl").contains(link));
            assertEquals("柴犬学会了坐下", qq.getData().getQueryParameter("summary"));
            // A response with ret 0 tells the app the QQ share succeeded. The loop then polls the
            // server up to 50 × 100 ms for the count to leave 0.
            shadowOf(d.get()).receiveResult(qq, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));   // QQ: shared
            for (int n = 0; n < 50 && Posts.dynamic(id).getForward_count() == 0; n++) Screens.advance(100);
            assertEquals("the server counts the share", 1, Posts.dynamic(id).getForward_count());
            Intent weibo = share(d.get(), ViewIds.iv_forward, "dynamic_share", "微博");
            // Weibo carries the link in an extra rather than in the URI.
            assertTrue(weibo.getStringExtra("_weibo_message_action_url").contains(link));
            // Error code 0 reports success; the loop waits for the count to move from 1 to 2,
            // proving each platform's success is counted once.
            shadowOf(d.get()).receiveResult(weibo, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));   // Weibo: shared
            for (int n = 0; n < 50 && Posts.dynamic(id).getForward_count() == 1; n++) Screens.advance(100);
            assertEquals("the server counts the share", 2, Posts.dynamic(id).getForward_count());
        }
    }

    @Test
    public void familyPageSharesItsLinkAndPoster() throws Exception {
        // Builds a foster family on the server as its owner. init_apply returns the family id that
        // the later calls and the screen need, so it must come before change_images.
        JsonObject owner = LocalServer.newUser("13700120011");
        String token = owner.get("auth_token").getAsString(), uid = owner.get("user_id").getAsString();
        LocalServer.postAs(token, uid, "user/user_authentication", "true_name", "张伟", "certificate", "110105198550012014");
        String fid = LocalServer.postAs(token, uid, "FosterFamily/init_apply").get("family_id").getAsString();
        LocalServer.postAs(token, uid, "FosterFamily/apply");
        LocalServer.postAs(token, uid, "FosterFamily/change_images", "family_id", fid, "foster_images1", "[\"/ref/family1201.png\"]");
        // Location is granted and GPS enabled before the family screen starts, so the screen
        // starts with location already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent poster;
        try (ActivityController<FosterFamilyActivity> c = Robolectric.buildActivity(FosterFamilyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FosterFamilyActivity.class).putExtra("family_id", fid)).setup()) {
            Screens.advance(2000);
            // The timeline entry must carry the share page link, while the chat entry's page must
            // end with family_id=fid; the two entries build different URLs for the same family.
            assertTrue(weChatPage(share(c.get(), R.id.ib_toolbar_a, "share_family", "朋友圈"), SendMessageToWX.Req.WXSceneTimeline).contains("/share/family?id=" + fid));
            assertTrue(weChatPage(share(c.get(), R.id.ib_toolbar_a, "share_family", "微信"), SendMessageToWX.Req.WXSceneSession).endsWith("family_id=" + fid));
            // This entry starts the poster activity; its intent is kept to launch that activity
            // after this controller closes.
            poster = share(c.get(), R.id.ib_toolbar_a, "share_family", "生成海报");
        }
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(   // no media store here: the saved poster goes here
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new java.io.ByteArrayOutputStream());
        // Sets the id the shadow resolver gives the next insert, so the saved image's URI lines up
        // with the one whose output stream was registered above.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setNextDatabaseIdForInserts(0);
        try (ActivityController<FosterFamilyPosterActivity> c = Robolectric.buildActivity(FosterFamilyPosterActivity.class, poster).setup()) {
            Screens.advance(1000);
            // The poster screen opens its sheet by itself, hence opener 0. QQ receives the picture
            // as a local file path in imageLocalUrl.
            String file = share(c.get(), 0, "share_poster", "QQ").getData().getQueryParameter("imageLocalUrl");
            // decodeFile returns null for a missing or unreadable file, so a wrong path fails with
            // an exception rather than a wrong width.
            assertEquals("the poster picture goes to QQ", 128, BitmapFactory.decodeFile(file).getWidth());
        }
    }

    @Test
    public void meTabSharesMyInvitationPictureToQQ() throws Exception {
        SignIn.as("13700120031");
        // With type 13 the forward info's url must embed the user's invitation code, which
        // questions/get_answer_info returns.
        JsonObject info = LocalServer.post("forward/get_forward_info", "type", "13");
        assertTrue("the link carries my invite code", info.get("url").getAsString()
                .contains(LocalServer.post("questions/get_answer_info").get("invitation_code").getAsString()));
        try (ActivityController<MainActivityKt> c = Robolectric.buildActivity(MainActivityKt.class).setup()) {
            // The invitation entry lives on the my tab, so that tab is opened first; the user is
            // already signed in.
            c.get().findViewById(ViewIds.v_tab_my).performClick();
            Screens.idle();
            String file = share(c.get(), ViewIds.tv_invitation, "user_invitation", "QQ").getData().getQueryParameter("imageLocalUrl");
            // Downloads the picture named in pic_url and compares its top-left pixel with the file
            // handed to QQ, so QQ must get that picture.
            byte[] served = new java.net.URL(info.get("pic_url").getAsString()).openStream().readAllBytes();
            assertEquals("QQ gets the server's invitation picture", BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(0, 0),
                    BitmapFactory.decodeFile(file).getPixel(0, 0));
        }
    }

    @Test
    public void welfarePageSharesItsLinkAndPicture() throws Exception {
        String token = SignIn.as("13700120021");
        WelfareWebActivity w = Robolectric.buildActivity(WelfareWebActivity.class, new Intent().putExtra(WelfareWebActivity.KEY_URL,
                "https://pm.petapp.example/welfare/welfare_list.html?auth_token=" + token)).setup().get();
        // Fetches the object the activity registered on its WebView under this bridge name and
        // calls it reflectively, as page script would.
        Object bridge = shadowOf((android.webkit.WebView) w.findViewById(R.id.wv_web)).getJavascriptInterface("__lzyzsdBridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets the reflective call succeed even when the bridge class is not public.
        call.setAccessible(true);
        // shareWelfare opens the sheet itself, which is why share is given opener 0; imageURL is
        // empty here.
        call.invoke(bridge, "shareWelfare",
                "{\"title\":\"免费领猫粮\",\"content\":\"每日福利\",\"detailURL\":\"https://pm.petapp.example/welfare/7.html\",\"imageURL\":\"\"}", "");
        Screens.idle();
        // The chat request's page must equal the detailURL from the bridge JSON exactly.
        assertEquals("https://pm.petapp.example/welfare/7.html", weChatPage(share(w, 0, "share_welfare", "微信"), SendMessageToWX.Req.WXSceneSession));
        // shareImg is called with empty arguments; the WeChat request then carries the picture
        // inline as imageData bytes, decoded below.
        call.invoke(bridge, "shareImg", "", "");
        Screens.idle();
        WXImageObject img = (WXImageObject) new SendMessageToWX.Req(share(w, 0, "share_img", "微信").getExtras()).message.mediaObject;
        assertEquals("the server's welfare picture", 128, BitmapFactory.decodeByteArray(img.imageData, 0, img.imageData.length).getWidth());
    }
}
