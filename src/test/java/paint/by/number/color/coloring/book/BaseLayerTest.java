/*
 * Checks that the JSON replies of the server become the app's models through their fromJson
 * factories: a level, a published post and a user profile, each parsed from a literal object and
 * read back through getters or public fields, under Robolectric.
 */
package paint.by.number.color.coloring.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.model.M_UserPublish;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    /**
     * Parses the text and returns it as a JSON object; a literal that is not an object makes Gson
     * throw and the test fail.
     */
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
        // The reply sends "liked" as JSON null, and the post reports that as not liked.
        assertFalse(post.isLiked());
        // absent fields read as null / 0
        assertNull(post.getEntryLibraryItem());

        M_UserDetail user = M_UserDetail.fromJson(json(
                "{\"user_id\":\"u1\",\"userDisplayName\":\"Ann\",\"userFollowerCount\":5,\"userPublishedTotalLikes\":1,"
                        + "\"likeCount\":9,\"userStyle\":{\"gradient\":[\"FF0000\",\"0000FF\"]}}"));
        assertEquals("Ann", user.userDisplayName);
        assertEquals(5, user.userFollowerCount);
        // The expected 9 is the reply's likeCount, not its userPublishedTotalLikes of 1, so the
        // model is held to fill this field from likeCount.
        assertEquals(9, user.userPublishedTotalLikes);
        // The reply has no userDescription, so it stays null.
        assertNull(user.userDescription);
        // userStyle is a nested object holding a two-colour gradient; only its presence is
        // checked.
        assertNotNull(user.userStyle);
    }
}
