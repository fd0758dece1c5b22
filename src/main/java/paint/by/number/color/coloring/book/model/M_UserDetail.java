/*
 * Holds a user's profile: name, description, counts, profile picture URL and an optional
 * ColorGradient style. fromJson builds it from a stored JSON object, and getValuesForNewUser and
 * getValuesForUserUpdate produce JSON objects to write. The add methods adjust counts locally
 * without letting them go below zero.
 */
package paint.by.number.color.coloring.book.model;

import android.widget.ImageView;

import com.google.firebase.auth.api.internal.j2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.ColorGradient;

public class M_UserDetail {

	public String userDescription;
	public String userDisplayName;
	public long userFollowerCount;
	public long userFollowingCount;
	public ColorGradient userStyle;
	public String userProfilePicture;
	public long userPublishedCount, userPublishedTotalLikes;

	public static M_UserDetail fromJson(JsonObject jsonobject) {
		try {
			M_UserDetail userDetails=new M_UserDetail();
			userDetails.userDisplayName = j2.jsonString(jsonobject, "userDisplayName");
			userDetails.userDescription = j2.jsonString(jsonobject, "userDescription");
			userDetails.userFollowerCount = j2.jsonLong(jsonobject, "userFollowerCount");
			userDetails.userFollowingCount = j2.jsonLong(jsonobject, "userFollowingCount");
			userDetails.userProfilePicture = j2.jsonString(jsonobject, "userProfilePicture");
			userDetails.userPublishedCount = j2.jsonLong(jsonobject, "userPublishedCount");
			userDetails.userPublishedTotalLikes = j2.jsonLong(jsonobject, "userPublishedTotalLikes");
			// A likeCount key, when present, overrides the value just read from
			// userPublishedTotalLikes.
			if (jsonobject.has("likeCount")) {
				userDetails.userPublishedTotalLikes = j2.jsonLong(jsonobject, "likeCount");
			}

			if(jsonobject.has("userStyle")) {
				JsonElement styleJson = jsonobject.get("userStyle");
				if(!styleJson.isJsonNull()) {
					// getAsJsonObject throws when userStyle holds a primitive or an array; the
					// catch below then turns the whole result into null, not just the style.
					userDetails.userStyle = ColorGradient.fromJson(styleJson.getAsJsonObject());
				}
			}
			return userDetails;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static JsonObject getValuesForNewUser(String displayName, String profilePictureUrl, String userEmail) {
		JsonObject json = new JsonObject();
		json.addProperty("userDisplayName", displayName);

		// Creation time in milliseconds since the epoch, taken from the device clock.
		json.addProperty("created_date", System.currentTimeMillis());


		// The picture key is left out when no URL is given, while Email is always written; Gson
		// stores a null email as JSON null.
		if(profilePictureUrl!=null) {
			json.addProperty("userProfilePicture", profilePictureUrl);

		}
		json.addProperty("Email",userEmail);

		return json;
	}

	public void addFollowing(int amount) {
		userFollowingCount+=amount;
		// Negative amounts are allowed and the count is floored at zero: 1 following plus -3 gives
		// -2, which is reset to 0.
		if(userFollowingCount<0) userFollowingCount=0;
	}

	public void addPublishedItem(int amount) {
		userPublishedCount+=amount;
		if(userPublishedCount<0) userPublishedCount=0;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public String getUserDisplayName() {
		return userDisplayName;
	}

	public long getUserFollowerCount() {
		return userFollowerCount;
	}

	public long getUserFollowingCount() {
		return userFollowingCount;
	}

	public String getUserProfilePicture() {
		return userProfilePicture;
	}

	public long getUserPublishedCount() {
		return userPublishedCount;
	}

	public long getUserPublishedTotalLikes() {
		return userPublishedTotalLikes;
	}

	public ColorGradient getUserStyle() {
		return userStyle;
	}

	public JsonObject getValuesForUserUpdate() {
		JsonObject json = new JsonObject();
		// A null display name is left out of the object, but a null description is still written,
		// as JSON null.
		if(userDisplayName!=null) {
			json.addProperty("userDisplayName", userDisplayName);
		}
		json.addProperty("userDescription", userDescription);
		if(userStyle!=null) {
			// Both gradient colors as six-digit hex strings
			JsonArray gradient = new JsonArray();
			// Colours are formatted as uppercase hex padded to at least six digits, so a start
			// colour of 0x1234 becomes "001234".
			gradient.add(String.format("%06X", userStyle.startColor));
			gradient.add(String.format("%06X", userStyle.endColor));
			JsonObject styleJson = new JsonObject();
			styleJson.add("gradient", gradient);
			json.add("userStyle",styleJson);
		}else{
			// Adding null stores a JSON null under userStyle, so the key is present even when
			// there is no style.
			json.add("userStyle",null);
		}
		return json;
	}

	public void loadProfilePictureTo(ImageView imgView) {
		AppManager.instance.loadCircularImage(userProfilePicture,imgView);
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public void setUserDisplayName(String userDisplayName) {
		this.userDisplayName = userDisplayName;
	}

	public void setUserStyle(ColorGradient userStyle) {
		this.userStyle = userStyle;
	}
}
