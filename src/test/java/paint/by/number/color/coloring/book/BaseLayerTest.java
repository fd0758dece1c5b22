package paint.by.number.color.coloring.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.firebase.auth.api.internal.j2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_FilledStep;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.model.M_UserPublish;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void serverRepliesParseIntoModels() {
        M_GameLevel level = M_GameLevel.fromJson(json(
                "{\"key\":\"k1\",\"fileName\":\"cat_1\",\"category\":\"Animals\",\"timeStamp\":\"2026-01-02 10:00:00\",\"isNewToday\":true}"));
        assertEquals("cat_1", level.getFileName());
        assertEquals("Animals", level.getCategory());
        assertTrue(level.isNewToday());

        M_UserPublish post = M_UserPublish.fromJson(json(
                "{\"key\":\"p1\",\"entryAuthorUID\":\"u1\",\"entryAuthorDisplayName\":\"Ann\",\"entryGalleryArtURL\":\"i_image.jpeg\","
                        + "\"entryGalleryLikeCount\":3,\"commentCount\":2,\"entryGalleryTimestamp\":1700000000000,\"liked\":null}"));
        assertEquals("u1", post.getEntryAuthorUID());
        assertEquals("i_image.jpeg", post.getEntryGalleryArtURL());
        assertEquals(3, post.getEntryGalleryLikeCount());
        assertEquals(2, post.getCommentCount());
        assertFalse(post.isLiked());
        // absent fields read as null / 0
        assertNull(post.getEntryLibraryItem());

        M_UserDetail user = M_UserDetail.fromJson(json(
                "{\"user_id\":\"u1\",\"userDisplayName\":\"Ann\",\"userFollowerCount\":5,\"userPublishedTotalLikes\":1,"
                        + "\"likeCount\":9,\"userStyle\":{\"gradient\":[\"FF0000\",\"0000FF\"]}}"));
        assertEquals("Ann", user.userDisplayName);
        assertEquals(5, user.userFollowerCount);
        assertEquals(9, user.userPublishedTotalLikes);
        assertNull(user.userDescription);
        assertNotNull(user.userStyle);
    }

    @Test
    public void spendingCoinsUnlocksOnlyWithinTheBalance() {
        CreditsManager credits = CreditsManager.instance;
        assertEquals(600, credits.getCredits());
        assertTrue(credits.spendCredits("level_a", 200));
        assertTrue(credits.isUnlocked("level_a"));
        assertEquals(400, credits.getCredits());

        assertFalse(credits.spendCredits("level_b", 401));
        assertFalse(credits.isUnlocked("level_b"));
        assertEquals(400, credits.getCredits());
    }

    @Test
    public void savedFillStepsComeBackTheSame() {
        GameStorage storage = GameStorage.instance;
        List<M_FilledStep> steps = new ArrayList<>();
        steps.add(new M_FilledStep(3, 4));
        steps.add(new M_FilledStep(10, 20));
        PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext).edit()
                .putString("SavedSteps_lvl", storage.gson.toJson(steps)).commit();

        String saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("SavedSteps_lvl", null);
        List<M_FilledStep> back = storage.gson.fromJson(saved, storage.new FilledStepListToken().getType());
        assertEquals(2, back.size());
        assertEquals(10, back.get(1).getX());
        assertEquals(20, back.get(1).getY());
    }

    @Test
    public void premiumIsOffOnAFreshInstall() {
        assertFalse(j2.C(RuntimeEnvironment.getApplication()));
    }
}
