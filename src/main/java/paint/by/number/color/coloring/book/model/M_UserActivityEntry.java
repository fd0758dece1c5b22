/*
 * Holds one activity entry: who it came from, a message, the target post's id, thumbnail and
 * author, a type string and a timestamp. fromJson fills it by reading each field under the JSON
 * key named like that field. There are getters but no setters, though the public fields can still
 * be assigned directly.
 */
package paint.by.number.color.coloring.book.model;

import com.google.firebase.auth.api.internal.j2;
import com.google.gson.JsonObject;

public class M_UserActivityEntry {

	/**
	 * The five constants do not share one naming style, two being plain words and three having a
	 * kTimelineType prefix, so use the constants rather than retyping the strings.
	 */
	public static final String TYPE_COMMENT="Comment";
	public static final String TYPE_FOLLOWED = "kTimelineTypeFollowed";
	public static final String TYPE_LIKED="Liked";
	public static final String TYPE_WARNING = "kTimelineTypeWarning";
	public static final String TYPE_MENTIONED = "kTimelineTypeMentioned";

	public String entryFromProfilePicture;
	public String entryFromDisplayName;
	public String entryFromUID;

	public String entryMessage;
	public String entryTargetPostID;
	public String entryTargetPostThumb;
	public String entryTargetPostAuthorUID;

	public String entryType;

	public long entryTimestamp;

	/**
	 * If any read throws, the exception is printed and null is returned instead of a partly filled
	 * entry, so callers must handle null.
	 */
	public static M_UserActivityEntry fromJson(JsonObject jsonobject) {
		try {
			M_UserActivityEntry entry=new M_UserActivityEntry();
			entry.entryFromDisplayName = j2.jsonString(jsonobject, "entryFromDisplayName");
			entry.entryFromProfilePicture = j2.jsonString(jsonobject, "entryFromProfilePicture");
			entry.entryFromUID = j2.jsonString(jsonobject, "entryFromUID");

			entry.entryMessage = j2.jsonString(jsonobject, "entryMessage");
			entry.entryTargetPostID = j2.jsonString(jsonobject, "entryTargetPostID");
			entry.entryTargetPostThumb = j2.jsonString(jsonobject, "entryTargetPostThumb");
			entry.entryTargetPostAuthorUID = j2.jsonString(jsonobject, "entryTargetPostAuthorUID");
			entry.entryType = j2.jsonString(jsonobject, "entryType");
			entry.entryTimestamp = j2.jsonLong(jsonobject, "entryTimestamp");
			return entry;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getEntryFromDisplayName() {
		return entryFromDisplayName;
	}

	public String getEntryFromProfilePicture() {
		return entryFromProfilePicture;
	}

	public String getEntryFromUID() {
		return entryFromUID;
	}

	public String getEntryMessage() {
		return entryMessage;
	}

	public String getEntryTargetPostAuthorUID() {
		return entryTargetPostAuthorUID;
	}

	public String getEntryTargetPostID() {
		return entryTargetPostID;
	}

	public String getEntryTargetPostThumb() {
		return entryTargetPostThumb;
	}

	public long getEntryTimestamp() {
		return entryTimestamp;
	}

	public String getEntryType() {
		return entryType;
	}
}
