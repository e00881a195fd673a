/*
 * Seeds the local server with one owner who has a pet, a post about that pet, and a like on
 * another user's post. It then signs in as a third user and opens the owner's posts page, the
 * owner's liked page and the pet's page. Each page must list the expected text; Posts.waitFor
 * returning null fails the assertNotNull.
 */
package net.galsabex.pet.ui.dynamics;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.google.gson.JsonObject;
import net.galsabex.pet.LocalServer;
import net.galsabex.pet.SignIn;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A user's posts, the posts a user liked, and a pet's posts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalPagesTest {

    @Before
    public void device() {
        LocalServer.freshDevice();
    }

    @Test
    public void userLikedAndPetPagesListTheirPosts() throws Exception {
        JsonObject owner = Posts.user("13700030041");
        // The owner's token and uid let LocalServer.postAs act as the owner without signing the
        // device in; the later SignIn.as decides who views the pages.
        String token = owner.get("auth_token").getAsString(), uid = owner.get("uid").getAsString();
        String pet = LocalServer.postAs(token, uid, "Pet/pet_add", "pet_name", "豆豆", "pet_type", "1").get("pet_id").getAsString();
        String petPost = Posts.publish(owner, "pub_type", "2", "description", "豆豆今天洗澡了", "pet_id", pet,
                "pub_images", "[{\"images_url\":\"/ref/snow.png\",\"images_width\":600,\"images_height\":400}]").get("works_video_id").getAsString();
        String other = Posts.photoPost(Posts.user("13700030042"), "隔壁的小黑");
        LocalServer.postAs(token, uid, "love/add_love", "works_video_id", other);
        SignIn.as("13700030043");

        // One intent carries the owner's id and name for both personal screens. setClass retargets
        // it, so the same extras reach PersonalDynamicsActivity and then
        // PersonalLoveDynamicsActivity.
        Intent user = new Intent().putExtra("user_id", uid).putExtra("user_name", owner.get("nick_name").getAsString());
        assertNotNull("the user's page lists their post",
                Posts.waitFor(Robolectric.buildActivity(PersonalDynamicsActivity.class, user.setClass(RuntimeEnvironment.getApplication(), PersonalDynamicsActivity.class)).setup().get(), "豆豆今天洗澡了"));
        assertNotNull("the liked page lists the post they liked",
                Posts.waitFor(Robolectric.buildActivity(PersonalLoveDynamicsActivity.class, user.setClass(RuntimeEnvironment.getApplication(), PersonalLoveDynamicsActivity.class)).setup().get(), "隔壁的小黑"));

        // The pet page takes the pet object the server returns inside the post, so the post is
        // read back with Posts.dynamic rather than passing only the pet id.
        Intent petPage = new Intent(RuntimeEnvironment.getApplication(), PetDynamicsActivity.class).putExtra("pet", Posts.dynamic(petPost).getPet_info());
        PetDynamicsActivity p = Robolectric.buildActivity(PetDynamicsActivity.class, petPage).setup().get();
        assertNotNull("the pet's page lists its post", Posts.waitFor(p, "豆豆今天洗澡了"));
        assertNotNull("under the pet's name", Posts.waitFor(p, "豆豆"));
    }
}
