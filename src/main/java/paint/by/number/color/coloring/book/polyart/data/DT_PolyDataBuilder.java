/*
 * Collects the values for a DT_PolyData one setter at a time, and each setter returns the same
 * builder so calls chain. createTemplate then hands every collected field to the DT_PolyData
 * constructor, and fields never set stay null, false or zero. Several setter names differ from the
 * fields they fill: isCMAd sets is_ad, setIsDownloaded sets isArtOnStorage, setIsLockedByAdrewards
 * sets is_art_locked_ad and setIsNew sets is_new_polyArt.
 */
package paint.by.number.color.coloring.book.polyart.data;

public class DT_PolyDataBuilder {

    /**
     * Fields are public, so they can also be assigned directly instead of through the chained
     * setters.
     */
    public String key ;
    public String art_image_path ;
    public String art_data_path ;

    public String art_image_link ;
    public String art_data_link ;
    public String art_saved_path;
    public boolean isArtOnStorage = false;
    public boolean is_art_locked = false ;
    public boolean is_art_locked_ad = false ;
    public boolean is_new_polyArt = false ;
    public DT_CateTypes categories ;
    public int key_unlock ;
    public boolean is_ad = false ;
    public String link_ad ;

    /**
     * Builds a fresh DT_PolyData from the current field values on each call, so one builder can
     * produce several entries. Values set for an earlier entry carry into later ones unless
     * overwritten. The argument order matches the constructor, with categories before key_unlock.
     */
    public DT_PolyData createTemplate() {
        return new DT_PolyData(key, art_image_path,
                art_data_path, art_image_link, art_data_link, art_saved_path,
                isArtOnStorage, is_art_locked,is_art_locked_ad,is_new_polyArt,categories, key_unlock, is_ad, link_ad);
    }
    public DT_PolyDataBuilder isCMAd(boolean is_ad) {
        this.is_ad = is_ad;
        return this;
    }

    public DT_PolyDataBuilder setArt_data_link(String art_data_link) {
        this.art_data_link = art_data_link;
        return this;
    }
    public DT_PolyDataBuilder setArt_data_path(String art_data_path) {
        this.art_data_path = art_data_path;
        return this;
    }
    public DT_PolyDataBuilder setArt_image_link(String art_image_link) {
        this.art_image_link = art_image_link;
        return this;
    }
    public DT_PolyDataBuilder setArt_image_path(String art_image_path) {
        this.art_image_path = art_image_path;
        return this;
    }
    public DT_PolyDataBuilder setArt_saved_path(String art_saved_path) {
        this.art_saved_path = art_saved_path;
        return this;
    }
    public DT_PolyDataBuilder setCategories(DT_CateTypes art_category) {
        this.categories = art_category;
        return this;
    }

    public DT_PolyDataBuilder setIsDownloaded(boolean is_downloaded)
    {
        this.isArtOnStorage = is_downloaded;
        return this;
    }
    public DT_PolyDataBuilder setIsLocked(boolean is_art_locked)
    {
        this.is_art_locked = is_art_locked;
        return this;
    }
    public DT_PolyDataBuilder setIsLockedByAdrewards(boolean is_art_locked_ad)
    {
        this.is_art_locked_ad = is_art_locked_ad;
        return this;
    }

    public DT_PolyDataBuilder setIsNew(boolean isNew)
    {
        this.is_new_polyArt = isNew;
        return this;
    }
    public DT_PolyDataBuilder setKey(String key) {
        this.key = key;
        return this;
    }
    public DT_PolyDataBuilder setKey_unlock(int key_unlock) {
        this.key_unlock = key_unlock;
        return this;
    }
    public DT_PolyDataBuilder setLink_ad(String link_ad) {
        this.link_ad = link_ad;
        return this;
    }


}
