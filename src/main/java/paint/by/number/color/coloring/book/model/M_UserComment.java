/*
 * Holds one comment's author name, author UID, text and timestamp, built from a JSON object by
 * fromJson or field by field through the setters; toString prints all four for logging.
 */
package paint.by.number.color.coloring.book.model;

import com.google.firebase.auth.api.internal.j2;
import com.google.gson.JsonObject;

public class M_UserComment {

	public long commentTimestamp;
	public String commentAuthor;
	public String commentAuthorUID;
	public String commentText;

	/**
	 * Any exception while reading is printed and null is returned, so a malformed object yields no
	 * comment at all rather than a partial one.
	 */
	public static M_UserComment fromJson(JsonObject jsonobject) {
		try {
			M_UserComment comment=new M_UserComment();
			comment.commentAuthor = j2.jsonString(jsonobject, "commentAuthor");
			comment.commentAuthorUID = j2.jsonString(jsonobject, "commentAuthorUID");
			comment.commentText = j2.jsonString(jsonobject, "commentText");
			comment.commentTimestamp = j2.jsonLong(jsonobject, "commentTimestamp");
			return comment;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getCommentAuthor() {
		return commentAuthor;
	}

	public String getCommentAuthorUID() {
		return commentAuthorUID;
	}

	public String getCommentText() {
		return commentText;
	}

	public long getCommentTimestamp() {
		return commentTimestamp;
	}

	public void setCommentAuthor(String commentAuthor) {
		this.commentAuthor = commentAuthor;
	}

	public void setCommentAuthorUID(String commentAuthorUID) {
		this.commentAuthorUID = commentAuthorUID;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public void setCommentTimestamp(long commentTimestamp) {
		this.commentTimestamp = commentTimestamp;
	}

	@Override
	public String toString() {
		return "commentAuthor: " + commentAuthor + ",commentAuthorUID: " + commentAuthorUID + ",commentText: " + commentText + ",commentTimestamp: " + commentTimestamp;
	}
}
