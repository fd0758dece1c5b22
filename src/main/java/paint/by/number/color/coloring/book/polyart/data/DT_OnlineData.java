/*
 * Describes one catalogue artwork: links for its image, background, art and art data, local paths,
 * a key, a category, display and lock flags, a list position, an unlock number and ad fields. One
 * constructor fills everything except the two local paths. The no-argument constructor leaves
 * every field at its default, to be set one by one, and toString prints every field.
 */
package paint.by.number.color.coloring.book.polyart.data;

public class DT_OnlineData {
    /**
     * The link fields and link_ad are set only through the constructor or the setters; nothing
     * here loads them.
     */
    public String art_image_link;
    public String link_bg;
    public String art_link;
    public String art_data_link;
    /**
     * The long constructor does not take either path, so both stay null until setArt_data_path or
     * setArt_image_path runs.
     */
    public String art_data_path;
    public String art_image_path;
    public String key;
    /**
     * Null when the record is built with the no-argument constructor and never set.
     */
    public DT_CateTypes categories;
    public boolean is_new_polyArt;
    public boolean is_art_locked_ad;
    public boolean content_test;
    /**
     * The int fields default to 0 when not given.
     */
    public int list_position;
    public int key_unlock;
    public boolean is_ad;
    public String link_ad;

    /**
     * Parameters follow this order, not the field order: categories comes before key, and the
     * three booleans come before list_position and key_unlock.
     */
    public DT_OnlineData(String art_image_link, String link_bg, String art_link, String art_data_link, DT_CateTypes categories, String key, boolean is_new_polyArt, boolean is_art_locked_ad, boolean content_test, int list_position, int key_unlock, boolean is_ad, String link_ad) {
        this.art_image_link = art_image_link;
        this.link_bg = link_bg;
        this.art_link = art_link;
        this.art_data_link = art_data_link;
        this.key = key;
        this.categories = categories;
        this.is_new_polyArt = is_new_polyArt;
        this.is_art_locked_ad = is_art_locked_ad;
        this.content_test = content_test;
        this.list_position = list_position;
        this.key_unlock = key_unlock;
        this.is_ad = is_ad;
        this.link_ad = link_ad;
    }


    public DT_OnlineData() {
        super();
    }

    public String getArt_image_link() {
        return art_image_link;
    }

    public void setArt_image_link(String art_image_link) {
        this.art_image_link = art_image_link;
    }

    public String getLink_bg() {
        return link_bg;
    }

    public void setLink_bg(String link_bg) {
        this.link_bg = link_bg;
    }

    public String getArt_link() {
        return art_link;
    }

    public void setArt_link(String art_link) {
        this.art_link = art_link;
    }

    public String getArt_data_link() {
        return art_data_link;
    }

    /**
     * The parameter has a different name, but the value is stored in art_data_link.
     */
    public void setArt_data_link(String json_data_link) {
        this.art_data_link = json_data_link;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * These accessors wrap the categories field under a different name.
     */
    public DT_CateTypes getCategoriesData() {
        return categories;
    }

    public void setCategoriesData(DT_CateTypes categories) {
        this.categories = categories;
    }

    public boolean isIs_new_polyArt() {
        return is_new_polyArt;
    }

    public void setIs_new_polyArt(boolean is_new_polyArt) {
        this.is_new_polyArt = is_new_polyArt;
    }

    public boolean isIs_art_locked_ad() {
        return is_art_locked_ad;
    }

    public void setIs_art_locked_ad(boolean is_art_locked_ad) {
        this.is_art_locked_ad = is_art_locked_ad;
    }

    public boolean isContent_test() {
        return content_test;
    }

    public void setContent_test(boolean content_test) {
        this.content_test = content_test;
    }

    public int getList_position() {
        return list_position;
    }

    public void setList_position(int list_position) {
        this.list_position = list_position;
    }

    public int getKey_unlock() {
        return key_unlock;
    }

    public void setKey_unlock(int key_unlock) {
        this.key_unlock = key_unlock;
    }

    public String getArt_data_path() {
        return art_data_path;
    }

    public void setArt_data_path(String art_data_path) {
        this.art_data_path = art_data_path;
    }

    public String getArt_image_path() {
        return art_image_path;
    }

    public void setArt_image_path(String art_image_path) {
        this.art_image_path = art_image_path;
    }

    public String getLink_ad() {
        return link_ad;
    }

    public boolean isIs_ad() {
        return is_ad;
    }

    public void setLink_ad(String link_ad) {
        this.link_ad = link_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }


    @Override
    public String toString() {
        // Includes the two local paths, so a record built by the long constructor shows them as
        // null until they are set.
        return "OnlineData{" +
                "art_image_link='" + art_image_link + '\'' +
                ", link_bg='" + link_bg + '\'' +
                ", art_link='" + art_link + '\'' +
                ", art_data_link='" + art_data_link + '\'' +
                ", art_data_path='" + art_data_path + '\'' +
                ", art_image_path='" + art_image_path + '\'' +
                ", key='" + key + '\'' +
                ", categories=" + categories +
                ", is_new_polyArt=" + is_new_polyArt +
                ", is_art_locked_ad=" + is_art_locked_ad +
                ", content_test=" + content_test +
                ", list_position=" + list_position +
                ", key_unlock=" + key_unlock +
                ", is_ad=" + is_ad +
                ", link_ad='" + link_ad + '\'' +
                '}';
    }
}
