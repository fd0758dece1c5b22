/*
 * Describes a polygon artwork through an id, a background color stored as an int, an editor
 * version string and a list of triangle records, all exposed through getters and setters.
 */
package paint.by.number.color.coloring.book.polyart.data;

import java.util.ArrayList;

public class DT_PolyArtData {
    public int id;
    public int backgroundColorInt;
    public String editor_ver;
    /**
     * No constructor sets this list, so it stays null until setTriangleData runs or the field is
     * assigned directly.
     */
    public ArrayList<DT_TriangleData> triangleData;

    public String getEditor_ver() {
        return editor_ver;
    }

    public void setEditor_ver(String editor_ver) {
        this.editor_ver = editor_ver;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBackgroundColorInt() {
        return backgroundColorInt;
    }

    public void setBackgroundColorInt(int backgroundColorInt) {
        this.backgroundColorInt = backgroundColorInt;
    }

    public ArrayList<DT_TriangleData> getTriangleData() {
        return triangleData;
    }

    public void setTriangleData(ArrayList<DT_TriangleData> triangleData) {
        this.triangleData = triangleData;
    }
}
