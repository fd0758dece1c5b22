/*
 * Describes one level by file name, category, timestamp and a new-today flag. It is built either
 * from a JSON object by fromJson or from a Parcel through CREATOR. Only fileName, category and
 * isNewToday travel through a Parcel, so appName, icon, packaage and timeStamp come back null
 * after an object is passed that way.
 */
package paint.by.number.color.coloring.book.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.api.internal.j2;
import com.google.gson.JsonObject;

public class M_GameLevel implements Parcelable {

	public String fileName;
	public String appName;
	public String icon;
	public String packaage;
	public String category;
	public String timeStamp;
	public boolean isNewToday;

    public M_GameLevel() {
	}

    public M_GameLevel(String fileName) {
        this.fileName = fileName;
    }

	/**
	 * Reads in the same order that writeToParcel writes: fileName, category, then one byte where
	 * any nonzero value means true; changing one order without the other mixes up the fields.
	 */
	public M_GameLevel(Parcel in) {
		fileName = in.readString();
		category = in.readString();
		isNewToday = in.readByte() != 0;
	}

	/**
	 * Parcelable requires this static CREATOR field; it rebuilds objects through the Parcel
	 * constructor and sizes arrays for them.
	 */
	public static final Creator<M_GameLevel> CREATOR = new CreatorCategory();

	/**
	 * If any read throws, the exception is printed and null is returned, so callers must check for
	 * null rather than expect a partly filled level.
	 */
	public static M_GameLevel fromJson(JsonObject jsonobject) {
		try {
			M_GameLevel gamelevel=new M_GameLevel();
			gamelevel.fileName = j2.jsonString(jsonobject, "fileName");
			gamelevel.category = j2.jsonString(jsonobject, "category");
			gamelevel.timeStamp = j2.jsonString(jsonobject, "timeStamp");
			// The flag keeps its default of false unless the key exists and its value is not JSON
			// null.
			if(jsonobject.has("isNewToday")&&!jsonobject.get("isNewToday").isJsonNull()) {
				gamelevel.isNewToday=jsonobject.get("isNewToday").getAsBoolean();
			}
			return gamelevel;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getAppName() {
		return appName;
	}

	public String getCategory() {
		return category;
	}

	public String getFileName() {
		return fileName;
	}

	public String getIcon() {
		return icon;
	}

	public String getPackaage() {
		return packaage;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public boolean isNewToday() {
		return isNewToday;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNewToday(boolean newToday) {
		isNewToday = newToday;
	}

	public void setPackaage(String packaage) {
		this.packaage = packaage;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public String toString() {
		return "fileName: "+fileName+",category: "+category+",isNewToday: "+isNewToday+",timeStamp: "+timeStamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(category);
		dest.writeByte((byte) (isNewToday ? 1 : 0));
	}

	public static class CreatorCategory implements Creator<M_GameLevel> {
		@Override
		public M_GameLevel createFromParcel(Parcel in) {
			return new M_GameLevel(in);
		}

		@Override
		public M_GameLevel[] newArray(int size) {
			return new M_GameLevel[size];
		}
	}
}
