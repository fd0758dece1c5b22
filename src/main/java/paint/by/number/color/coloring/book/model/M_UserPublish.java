/*
 * Holds one published gallery entry: author name, picture and UID, art URL, like and comment
 * counts, timestamp, a library item string and a liked flag, plus a layout and a native ad that
 * never come from JSON. fromJson fills the JSON-backed fields through the public setters from a
 * Gson JsonObject. toString prints those same fields as "name: value" pairs. The fields are public
 * as well as wrapped in getters and setters, so either route changes the same state.
 */
package paint.by.number.color.coloring.book.model;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.auth.api.internal.j2;
import com.google.gson.JsonObject;

public class M_UserPublish {
    public String entryGalleryArtURL;
    public String entryAuthorDisplayName;
    public String entryAuthorProfilePicture;
    public String entryAuthorUID;
    public long entryGalleryLikeCount;
    public long entryGalleryTimestamp;
    public long commentCount;
    public String entryLibraryItem;
    /**
     * Defaults to false; fromJson overwrites it only when the JSON holds a non-null "liked" value.
     */
    public boolean liked;
    /**
     * fromJson and toString never touch these two fields, so they stay null until their setters
     * run and they never appear in the printed text.
     */
    public LinearLayout linearLayout;
    public UnifiedNativeAd unifiedNativeAd;

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getEntryAuthorDisplayName() {
        return entryAuthorDisplayName;
    }

    public void setEntryAuthorDisplayName(String entryAuthorDisplayName) {
        this.entryAuthorDisplayName = entryAuthorDisplayName;
    }

    public String getEntryAuthorProfilePicture() {
        return entryAuthorProfilePicture;
    }

    public void setEntryAuthorProfilePicture(String entryAuthorProfilePicture) {
        this.entryAuthorProfilePicture = entryAuthorProfilePicture;
    }

    public String getEntryAuthorUID() {
        return entryAuthorUID;
    }

    public void setEntryAuthorUID(String entryAuthorUID) {
        this.entryAuthorUID = entryAuthorUID;
    }

    public String getEntryGalleryArtURL() {
        return entryGalleryArtURL;
    }

    public void setEntryGalleryArtURL(String entryGalleryArtURL) {
        this.entryGalleryArtURL = entryGalleryArtURL;
    }

    public long getEntryGalleryLikeCount() {
        return entryGalleryLikeCount;
    }

    public void setEntryGalleryLikeCount(long entryGalleryLikeCount) {
        this.entryGalleryLikeCount = entryGalleryLikeCount;
    }

    public long getEntryGalleryTimestamp() {
        return entryGalleryTimestamp;
    }

    public void setEntryGalleryTimestamp(long entryGalleryTimestamp) {
        this.entryGalleryTimestamp = entryGalleryTimestamp;
    }

    public String getEntryLibraryItem() {
        return entryLibraryItem;
    }

    public void setEntryLibraryItem(String entryLibraryItem) {
        this.entryLibraryItem = entryLibraryItem;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    /**
     * Builds a new object from JSON keys named after each field, reading numbers through
     * j2.jsonLong and strings through j2.jsonString. Any exception thrown while reading is printed
     * and turned into a null return, whether it comes from those helpers or from getAsBoolean.
     * Callers must therefore check for null rather than catch.
     */
    public static M_UserPublish fromJson(JsonObject object) {
        try{
            M_UserPublish userPublish = new M_UserPublish();
            userPublish.setCommentCount(j2.jsonLong(object, "commentCount"));
            userPublish.setEntryAuthorDisplayName(j2.jsonString(object, "entryAuthorDisplayName"));
            userPublish.setEntryAuthorProfilePicture(j2.jsonString(object, "entryAuthorProfilePicture"));
            userPublish.setEntryAuthorUID(j2.jsonString(object, "entryAuthorUID"));
            userPublish.setEntryGalleryArtURL(j2.jsonString(object, "entryGalleryArtURL"));
            userPublish.setEntryGalleryLikeCount(j2.jsonLong(object, "entryGalleryLikeCount"));
            userPublish.setEntryGalleryTimestamp(j2.jsonLong(object, "entryGalleryTimestamp"));
            userPublish.setEntryLibraryItem(j2.jsonString(object, "entryLibraryItem"));
            // The has and isJsonNull checks skip a missing key or a JSON null, which leaves liked
            // false. A non-primitive value such as an object makes getAsBoolean throw, which ends
            // in the catch below.
            if(object.has("liked") && !object.get("liked").isJsonNull()) userPublish.setLiked(object.get("liked").getAsBoolean());
            return userPublish;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Pairs are joined by a bare comma with no space, and null strings print as "null". The layout
     * and ad fields are left out. For example, commentCount 3 with liked true makes the text end
     * in ",commentCount: 3,liked: true".
     */
    @Override
    public String toString() {
        return "entryAuthorDisplayName: " +
                entryAuthorDisplayName +
                "," +

                "entryAuthorProfilePicture: " +
                entryAuthorProfilePicture +
                "," +

                "entryAuthorUID: " +
                entryAuthorUID +
                "," +

                "entryGalleryArtURL: " +
                entryGalleryArtURL +
                "," +

                "entryGalleryLikeCount: " +
                entryGalleryLikeCount +
                "," +

                "entryGalleryTimestamp: " +
                entryGalleryTimestamp +
                "," +

                "entryLibraryItem: " +
                entryLibraryItem +
                "," +
                "commentCount: " +
                commentCount +
                "," +
                "liked: " +
                liked;
    }
}
