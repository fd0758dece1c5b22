/*
 * Holds one art entry as a mutable record. It stores local and remote image and data locations, a
 * saved path, a storage flag, lock, ad and new flags, an int key_unlock, a DT_CateTypes category
 * and a link_ad string. DT_PolyDataBuilder collects matching values and passes them all through
 * the fourteen-argument constructor in createTemplate. Fields are public and also reachable
 * through getters and setters, so both paths read and write the same state. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package paint.by.number.color.coloring.book.polyart.data;

@androidx.annotation.Keep
public class DT_PolyData  {

    public String key ;
    public String art_image_path ;
    public String art_data_path ;

    public String art_image_link ;
    public String art_data_link ;
    public String art_saved_path ;
    public boolean isArtOnStorage = false ; /* whether the art is on storage */

    public boolean is_art_locked = false ;
    public boolean is_art_locked_ad = false ;
    public boolean is_new_polyArt = false ;

    public int key_unlock ;
    public DT_CateTypes categories;

    public boolean is_ad = false ;

    public String link_ad ;

    /**
     * Leaves every field at its default: null strings and categories, false flags and a key_unlock
     * of zero.
     */
    public DT_PolyData() {
    }

    /**
     * Arguments are positional and many share a type: six Strings, then four booleans. A swapped
     * pair still compiles and silently lands in the wrong fields. categories comes before
     * key_unlock here, although the field declarations list key_unlock first; createTemplate
     * passes them in this parameter order.
     */
    public DT_PolyData(String key, String art_image_path, String art_data_path, String art_image_link,
                       String art_data_link, String art_saved_path, boolean isArtOnStorage,
                       boolean is_art_locked, boolean is_art_locked_ad, boolean is_new_polyArt, DT_CateTypes categories, int key_unlock, boolean is_ad, String link_ad) {
        this.key = key;
        this.art_image_path = art_image_path;
        this.art_data_path = art_data_path;
        this.art_image_link = art_image_link;
        this.art_data_link = art_data_link;
        this.art_saved_path = art_saved_path;
        this.isArtOnStorage = isArtOnStorage;
        this.is_art_locked = is_art_locked;
        this.is_art_locked_ad = is_art_locked_ad;
        this.is_new_polyArt = is_new_polyArt;
        this.categories = categories;
        this.key_unlock = key_unlock;
        this.is_ad = is_ad;
        this.link_ad = link_ad;
    }

    public String getArt_data_link() {
        return art_data_link;
    }

    public String getArt_data_path() {
        return art_data_path;
    }

    public String getArt_image_link() {
        return art_image_link;
    }

    public String getArt_image_path() {
        return art_image_path;
    }

    public String getArt_saved_path() {
        return art_saved_path;
    }

    public DT_CateTypes getCategories() {
        return categories;
    }

    public String getKey() {
        return key;
    }

    public int getKey_unlock() {
        return key_unlock;
    }

    public String getLink_ad() {
        return link_ad;
    }

    /**
     * Shares its name with the field it returns, which Java allows because methods and fields live
     * in separate namespaces. The matching setter is setArtOnStorage.
     */
    public boolean isArtOnStorage() {
        return isArtOnStorage;
    }

    public boolean isIs_ad() {
        return is_ad;
    }

    public boolean isIs_art_locked() {
        return is_art_locked;
    }

    public boolean isIs_art_locked_ad() {
        return is_art_locked_ad;
    }

    public boolean isIs_new_polyArt() {
        return is_new_polyArt;
    }

    public void setArtOnStorage(boolean artOnStorage) {
        isArtOnStorage = artOnStorage;
    }

    public void setArt_data_link(String art_data_link) {
        this.art_data_link = art_data_link;
    }

    public void setArt_data_path(String art_data_path) {
        this.art_data_path = art_data_path;
    }

    public void setArt_image_link(String art_image_link) {
        this.art_image_link = art_image_link;
    }

    public void setArt_image_path(String art_image_path) {
        this.art_image_path = art_image_path;
    }

    public void setArt_saved_path(String art_saved_path) {
        this.art_saved_path = art_saved_path;
    }

    public void setCategories(DT_CateTypes categories) {
        this.categories = categories;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public void setIs_art_locked(boolean is_art_locked) {
        this.is_art_locked = is_art_locked;
    }

    public void setIs_art_locked_ad(boolean is_art_locked_ad) {
        this.is_art_locked_ad = is_art_locked_ad;
    }

    public void setIs_new_polyArt(boolean is_new_polyArt) {
        this.is_new_polyArt = is_new_polyArt;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKey_unlock(int key_unlock) {
        this.key_unlock = key_unlock;
    }

    public void setLink_ad(String link_ad) {
        this.link_ad = link_ad;
    }

    @Override
    public String toString() {
        // Prints every field, with string values wrapped in single quotes, so a null one prints as
        // 'null'. The labels for is_art_locked_ad, is_new_polyArt and is_ad use the isIs_
        // getter-style names instead of the field names, and categories is appended through its
        // own toString.
        return "PolyData{" +
                "key='" + key + '\'' +
                ", art_image_path='" + art_image_path + '\'' +
                ", art_data_path='" + art_data_path + '\'' +
                ", art_image_link='" + art_image_link + '\'' +
                ", art_data_link='" + art_data_link + '\'' +
                ", art_saved_path='" + art_saved_path + '\'' +
                ", isArtOnStorage=" + isArtOnStorage +
                ", is_art_locked=" + is_art_locked +
                ", isIs_art_locked_ad=" + is_art_locked_ad +
                ", isIs_new_polyArt=" + is_new_polyArt +
                ", key_unlock=" + key_unlock +
                ", categories=" + categories +
                ", isIs_ad=" + is_ad +
                ", link_ad='" + link_ad + '\'' +
                '}';
    }

}
