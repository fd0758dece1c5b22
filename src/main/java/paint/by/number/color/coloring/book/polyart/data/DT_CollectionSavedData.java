/*
 * Plain holder for a saved artwork's image path, its JSON save path and a background color, read
 * and written through getters and setters.
 */
package paint.by.number.color.coloring.book.polyart.data;

import com.badlogic.gdx.graphics.Color;

public class DT_CollectionSavedData {
    /**
     * No constructor is declared, so all three fields start null until a setter runs or they are
     * assigned directly.
     */
    public String saved_artImage_path;
    public String json_saved_path;
    public Color bg_color;

    public String getSaved_artImage_path() {
        return saved_artImage_path;
    }

    public void setSaved_artImage_path(String saved_artImage_path) {
        this.saved_artImage_path = saved_artImage_path;
    }

    public String getJson_saved_path() {
        return json_saved_path;
    }

    public void setJson_saved_path(String json_saved_path) {
        this.json_saved_path = json_saved_path;
    }


    public Color getBg_color() {
        return bg_color;
    }

    public void setBg_color(Color bg_color) {
        this.bg_color = bg_color;
    }


}
