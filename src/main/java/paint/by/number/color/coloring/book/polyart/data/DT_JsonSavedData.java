/*
 * Holds one artwork's saved progress: where its screenshot and art JSON live, a boolean flag
 * array, started, completed and on-storage flags, an elapsed time, a progress value, its poly data
 * and an integer order list. Every field is public and also has a getter and setter, so callers
 * may use either route.
 */
package paint.by.number.color.coloring.book.polyart.data;

import java.util.ArrayList;
import java.util.Arrays;

public class DT_JsonSavedData {
    /**
     * Identifier for this save; no method here derives it from other fields.
     */
    public String key;
    public String savedSSPath;
    public String artJsonPath;
    /**
     * Stored and returned as the same array object, so edits made through getPlacedPolys change
     * this record.
     */
    public boolean[] placedPolys;
    public boolean isArtCompleted;
    public boolean isArtStarted;
    public boolean isArtOnStorage;
    /**
     * Float fields default to 0 and boolean fields to false under either constructor.
     */
    public float deltaTime;
    public float artProgress;
    public DT_PolyData polyData;
    public ArrayList<Integer> putOrderList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sets only the screenshot path and the flag array; key, artJsonPath, polyData and
     * putOrderList stay null.
     */
    public DT_JsonSavedData(String savedSSPath, boolean[] placedPolys) {
        this.savedSSPath = savedSSPath;
        this.placedPolys = placedPolys;
    }

    public boolean isArtOnStorage() {
        return isArtOnStorage;
    }

    public void setArtOnStorage(boolean artOnStorage) {
        isArtOnStorage = artOnStorage;
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    public void setDeltaTime(float deltaTime) {
        this.deltaTime = deltaTime;
    }

    public float getArtProgress() {
        return artProgress;
    }

    public void setArtProgress(float artProgress) {
        this.artProgress = artProgress;
    }

    public DT_JsonSavedData() {
        super();
    }

    public boolean[] getPlacedPolys() {
        return placedPolys;
    }

    public void setPlacedPolys(boolean[] placedPolys) {
        this.placedPolys = placedPolys;
    }

    public String getSavedSSPath() {
        return savedSSPath;
    }

    public void setSavedSSPath(String savedSSPath) {
        this.savedSSPath = savedSSPath;
    }

    public String getArtJsonPath() {
        return artJsonPath;
    }

    public void setArtJsonPath(String artJsonPath) {
        this.artJsonPath = artJsonPath;
    }

    public boolean isArtCompleted() {
        return isArtCompleted;
    }

    public void setArtCompleted(boolean artCompleted) {
        isArtCompleted = artCompleted;
    }

    public boolean isArtStarted() {
        return isArtStarted;
    }

    public void setArtStarted(boolean artStarted) {
        isArtStarted = artStarted;
    }

    public DT_PolyData getPolyData() {
        return polyData;
    }

    public void setPolyData(DT_PolyData polyData) {
        this.polyData = polyData;
    }

    public ArrayList<Integer> getPutOrderList() {
        return putOrderList;
    }

    public void setPutOrderList(ArrayList<Integer> putOrderList) {
        this.putOrderList = putOrderList;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each flag, or "null" when no array is set; putOrderList is not
        // part of this text.
        return "JsonSavedData{" +
                "key='" + key + '\'' +
                ", savedSSPath='" + savedSSPath + '\'' +
                ", artJsonPath='" + artJsonPath + '\'' +
                ", placedPolys=" + Arrays.toString(placedPolys) +
                ", isArtCompleted=" + isArtCompleted +
                ", isArtStarted=" + isArtStarted +
                ", isArtOnStorage=" + isArtOnStorage +
                ", deltaTime=" + deltaTime +
                ", artProgress=" + artProgress +
                ", polyData=" + polyData +
                '}';
    }

}
