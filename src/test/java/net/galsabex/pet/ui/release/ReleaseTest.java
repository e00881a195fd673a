/*
 * Exercises the publishing screens end to end against LocalServer: picked photos, a shot or
 * imported video, cut background music, and an attached topic, place and pet. Each test confirms
 * through the server's own post list that the published content was stored. photo builds an input
 * the way the picker hands it over, and release opens the release screen the way the album path
 * does. publish types the text, taps publish, runs DynamicReleaseService by hand and returns the
 * last release_state it broadcast. Because the looper is PAUSED, taps are followed by Screens.idle
 * or an await so that debounced clicks and posted work actually run.
 */
package net.galsabex.pet.ui.release;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorvovex.common.plugin.imagePicker.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.Screens;
import net.galsabex.pet.SignIn;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.constant.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Publishing: a photo post, a video post, cutting its music, a topic, place and pet on a post. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReleaseTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    /** A gallery photo as the picker hands it over (a content URI), PNG of the given size. */
    private static Image photo(int id, int w, int h) throws Exception {
        // The PNG is encoded once, and the supplier hands out a fresh stream over the same bytes
        // on every request, so the app can open the picture more than once.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // The width and height given to Image are the ones the server is expected to store, as the
        // photo test checks for 600x400 and 300x500.
        return new Image(uri, w, h, null);
    }

    /** Opens the release screen as the album path does (pub_type 2, the picked images). */
    private static ReleaseActivityKt release(Image... images) {
        // Called with no images, this opens the screen with an empty list, which the first test
        // uses to check that publishing is refused.
        return Robolectric.buildActivity(ReleaseActivityKt.class, new Intent().putExtra("pub_type", 2)
                .putParcelableArrayListExtra("images", new ArrayList<>(List.of(images)))).setup().get();
    }

    /** Types the text, taps "publish", runs the upload service it starts; the final release_state it broadcasts. */
    private static int publish(Activity screen, String text) {
        ((EditText) screen.findViewById(ViewIds.etDescription)).setText(text);
        screen.findViewById(ViewIds.bt_toolbar_right).performClick();
        // The publish tap must close the release screen at once, and the upload then carries on in
        // the service.
        assertTrue("the release screen closes", screen.isFinishing());
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(DynamicReleaseService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) runs the service's start handling with no flags and start id 1;
        // without it, the recorded intent would never run.
        Robolectric.buildService(DynamicReleaseService.class, service).create().startCommand(0, 1);
        // Waits for the first service broadcast with a nonzero state, then reads the state again
        // and returns whatever the latest matching broadcast carries.
        SignIn.await(() -> state() > 0);
        return state();
    }

    private static int state() {
        // Keeps the release_state of the last broadcast whose action is the service's class name,
        // so later results overwrite earlier ones; 0 means none has arrived yet.
        int s = 0;
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (DynamicReleaseService.class.getName().equals(b.getAction())) s = b.getIntExtra("release_state", 0);
        return s;
    }

    /** The user's own posts as the server lists them. */
    private static String myPosts() throws Exception {
        // Returns the first page of up to ten of the signed-in user's posts as raw JSON text, so
        // tests can search it with contains.
        return LocalServer.post("moments/my", "current_page", "1", "item_count", "10").toString();
    }

    @Test
    public void photoPostIsUploadedAndShownAndAnEmptyOneIsRefused() throws Exception {
        SignIn.asNew("13700040001");
        ReleaseActivityKt empty = release();
        // With no picked images, the publish tap must show a toast and start no service.
        empty.findViewById(ViewIds.bt_toolbar_right).performClick();
        assertEquals("请选择图片", Screens.toast());
        assertNull(shadowOf(empty).getNextStartedService());

        // Two photos of different sizes are used, so the size check below proves that each image
        // kept its own width and height.
        assertEquals(1, publish(release(photo(41, 600, 400), photo(42, 300, 500)), "雪地里的柯基[微笑]"));
        String mine = myPosts();
        assertTrue(mine, mine.contains("雪地里的柯基[微笑]"));
        assertTrue(mine, mine.contains("\"width\":600,\"height\":400") && mine.contains("\"width\":300,\"height\":500"));
    }

    /** Imports a video on the shooting screen as a user picks one from the gallery (8 s); the screen it opens next. */
    private static Intent importVideo(ShotPetActivity shot) throws Exception {
        // Only the file's presence and length matter here: the duration the app reads comes from
        // the shadow metadata registered below.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[40 * 1024]);
        // Every file-descriptor data source is mapped to the key picked-video, and the 8000 ms
        // duration is registered under that key, so the picked file reports 8 s.
        DataSource.setFileDescriptorTransform((fd, offset) -> "picked-video");
        ShadowMediaMetadataRetriever.addMetadata("picked-video", MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        tap(shot, ViewIds.local_import);
        Intent gallery = shadowOf(shot).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        // Delivers the gallery result with the temp file's URI, as the document picker would after
        // a choice.
        shadowOf(shot).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Screens.idle();
        // Returns whatever screen the import opens, so the caller can read the extras that screen
        // was given, such as the music.
        return shadowOf(shot).getNextStartedActivity();
    }

    private static ShotPetActivity shoot(Music music) {
        // pub_type 1 is the value the video path uses; the shot test later checks that the preview
        // passes the same value on to the release screen.
        return Robolectric.buildActivity(ShotPetActivity.class, new Intent().putExtra("pub_type", 1).putExtra("music", music)).setup().get();
    }

    /** Taps a view of the shooting screen (its taps are debounced until the looper runs). */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Screens.idle();
    }

    @Test
    public void shotVideoIsPreviewedStoredAndPublished() throws Exception {
        SignIn.asNew("13700040002");
        ShotPetActivity shot = shoot(null);
        tap(shot, ViewIds.speed_1);
        // The first shot_button tap begins shooting, and the test waits until video_confirm is
        // clickable before tapping shot_button again and confirming.
        tap(shot, ViewIds.shot_button);
        SignIn.await(shot.findViewById(ViewIds.video_confirm)::isClickable);
        tap(shot, ViewIds.shot_button);
        tap(shot, ViewIds.video_confirm);
        SignIn.await(() -> shadowOf(shot).peekNextStartedActivity() != null);
        Intent preview = shadowOf(shot).getNextStartedActivity();
        assertEquals(PetVideoPlayActivity.class.getName(), preview.getComponent().getClassName());
        // The recorded file's bytes are read now, before publishing, so they can be compared with
        // what the server's storage returns.
        byte[] video = Files.readAllBytes(new File(AppState.publishVideoPath).toPath());
        PetVideoPlayActivity play = Robolectric.buildActivity(PetVideoPlayActivity.class, preview).setup().get();
        play.findViewById(ViewIds.tv_next_step).performClick();
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(ReleaseActivityKt.class.getName(), next.getComponent().getClassName());
        // The preview must hand on pub_type 1, so the release screen publishes the post on the
        // video path.
        assertEquals(1, next.getIntExtra("pub_type", 0));

        assertEquals(1, publish(Robolectric.buildActivity(ReleaseActivityKt.class, next).setup().get(), "第一次下水"));
        String mine = myPosts();
        assertTrue(mine, mine.contains("第一次下水"));
        // Pulls the first video_address from the post list JSON; that URL must serve the same
        // bytes that were recorded.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"video_address\":\"([^\"]+)\"").matcher(mine);
        assertTrue(mine, m.find());
        assertArrayEquals("the storage holds the shot video", video, new URL(m.group(1)).openStream().readAllBytes());
    }

    @Test
    public void cutMusicSetsTheStretchThatGoesWithTheVideo() throws Exception {
        SignIn.asNew("13700040003");
        // Both the player shadow and the metadata retriever report 60000 ms, so the cut screen has
        // a full minute of track to scroll over.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        File track = File.createTempFile("track", ".mp3");
        ShadowMediaMetadataRetriever.addMetadata(track.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        Music music = new Music();
        music.setMusic_id("3");
        music.setMusic_name("小狗圆舞曲");
        music.setMusic_url(track.getPath());
        ShotPetActivity shot = shoot(music);
        tap(shot, ViewIds.cut_music);
        Intent cut = shadowOf(shot).getNextStartedActivity();
        // The cut screen receives the track's path as music_uri.
        assertEquals(track.getPath(), cut.getStringExtra("music_uri"));
        CutMusicActivity c = Robolectric.buildActivity(CutMusicActivity.class, cut).setup().get();
        RecyclerView seconds = c.findViewById(ViewIds.music_recyclerView);
        ((androidx.recyclerview.widget.LinearLayoutManager) seconds.getLayoutManager()).scrollToPositionWithOffset(10, 0);
        Screens.idle();
        assertEquals("0:10", ((TextView) c.findViewById(ViewIds.start_cut_time)).getText().toString());
        tap(c, ViewIds.cut_music);
        assertTrue(c.isFinishing());

        // The cut choice is checked on the screen opened after a video import, whose music carries
        // start 10 and end 25, that is, 15 seconds on from the chosen start.
        Music chosen = (Music) importVideo(shot).getSerializableExtra("music");
        assertEquals(10, chosen.getMusic_start());
        assertEquals(25, chosen.getMusic_end());
    }

    @Test
    public void topicPlaceAndPetGoWithThePost() throws Exception {
        SignIn.asNew("13700040004");
        // A pet is added through the server first, so the release screen has one to list in
        // rvPetList.
        LocalServer.post("Pet/pet_add", "pet_name", "豆豆", "pet_type", "13");
        // Location permissions are granted before the release screen opens, so the address flow
        // finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        ReleaseActivityKt r = release(photo(43, 200, 200));

        ((RecyclerView) r.findViewById(ViewIds.topic_list)).getChildAt(0).findViewById(ViewIds.topic_name).performClick();
        Intent pick = shadowOf(r).getNextStartedActivity();
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class, pick).setup().get();
        tapRow(topics, ViewIds.topic_list, 0);
        // The topic screen's result code and intent are delivered back by hand, as the platform
        // would do once that screen finishes.
        shadowOf(r).receiveResult(pick, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());

        // The preset address is cleared before a new one is chosen, so the place name asserted
        // below can only come from the picker's result.
        r.findViewById(ViewIds.ivDeleteAddress).performClick();
        r.findViewById(ViewIds.tvAddress).performClick();
        Intent where = shadowOf(r).getNextStartedActivity();
        AddressActivity places = Robolectric.buildActivity(AddressActivity.class, where).setup().get();
        tapRow(places, ViewIds.rv_list, 0);
        shadowOf(r).receiveResult(where, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("西湖风景名胜区", ((TextView) r.findViewById(ViewIds.tvAddress)).getText().toString());

        // The pet list fills asynchronously; tapping the first row's image attaches that pet to
        // the post.
        SignIn.await(() -> ((RecyclerView) r.findViewById(ViewIds.rvPetList)).getChildCount() > 0);
        ((RecyclerView) r.findViewById(ViewIds.rvPetList)).getChildAt(0).findViewById(ViewIds.pet_img).performClick();
        assertEquals(1, publish(r, "周末去西湖"));
        String mine = myPosts();
        // The stored post must carry the text, the topic's name and the pet's name.
        assertTrue(mine, mine.contains("周末去西湖") && mine.contains("萌宠日常") && mine.contains("豆豆"));
    }

    /** Waits for a list to fill and taps one of its rows. */
    private static void tapRow(Activity screen, int list, int row) {
        // Each picker screen must finish when a row is tapped, handing its choice back as its
        // result; the final assertion checks that.
        RecyclerView rv = screen.findViewById(list);
        SignIn.await(() -> rv.getChildCount() > row);
        rv.getChildAt(row).performClick();
        Screens.idle();
        assertTrue(screen.isFinishing());
    }
}
