/*
 * Keeps per-level progress in the default SharedPreferences and preview images in the app's
 * internal files directory, reached through the shared instance. saveStep appends to a JSON list
 * that getSteps reads back; finishLevel sets the flag that both isFinished methods read;
 * clearLevel removes both. savePreview writes a scaled PNG that getPreview later finds under the
 * same category_fileName.png name.
 */
package paint.by.number.color.coloring.book.model;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;

public class M_ManageData {

    /**
     * Preference keys are this prefix plus the level's file name alone, so levels with equal file
     * names in different categories share steps and finished state.
     */
    public static final String PREF_STEP_PREFIX = "SavedSteps_";
    public static final String PREF_IS_FINISHED = "IsFinishedGame_";

    public static M_ManageData instance = new M_ManageData();
    public static M_ManageData getInstance() {
        return instance;
    }

    public Gson gson;

    public M_ManageData() {
        gson = new Gson();
    }

    public void clearLevel(String category, String fileName) {
        PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext).edit().remove(PREF_STEP_PREFIX+fileName).remove(PREF_IS_FINISHED+fileName).apply();
    }

    public void finishLevel(M_GameLevel gameLevel) {
        PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext).edit().putBoolean(PREF_IS_FINISHED+gameLevel.getFileName(),true).apply();
    }

    // Scales the bitmap down and makes the light grey (unfilled) pixels transparent
    public Bitmap generatePreview(Bitmap original, int previewSize) {
        // Passing false for the filter copies pixels without blending, so the exact grey value
        // survives scaling and the equality test below can still match it.
        Bitmap preview = Bitmap.createScaledBitmap(original,previewSize,previewSize,false);
        // One int per pixel, row by row; a previewSize of 200 gives 40,000 entries.
        int[] colors = new int[previewSize*previewSize];
        preview.getPixels(colors, 0, previewSize, 0, 0, previewSize, previewSize);
        for (int i = 0; i < colors.length; i++) {
            // Only this exact opaque value matches; a grey with any other alpha or shade stays as
            // it is.
            if(colors[i]==0xffcccccc) {
                colors[i]=Color.TRANSPARENT;
            }
        }
        preview.setPixels(colors,0,previewSize,0,0,previewSize,previewSize);
        return preview;
    }
    public File getPreview(M_GameLevel gameLevel) {
        File file = new File(MainMyApplication.appContext.getFilesDir(), gameLevel.getCategory()+"_"+gameLevel.getFileName()+".png");
        if(file.exists()) return file;
        return null;
    }

    public File getPreviewfrommypainting(String categoryName, String filename) {
        // Unlike getPreview, no .png is appended here, so filename must already carry any
        // extension.
        File file = new File(MainMyApplication.appContext.getFilesDir(), categoryName+"_"+filename);
        if(file.exists()) return file;
        return null;
    }
    public ArrayList<M_ImageStep> getSteps(M_GameLevel gameLevel) {
        String serializedSteps = PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext).getString(PREF_STEP_PREFIX+gameLevel.getFileName(), null);
        if (serializedSteps == null) {
            return new ArrayList<>();
        }else {
            // The anonymous TypeToken subclass carries the generic element type, so Gson builds
            // M_ImageStep items instead of generic maps.
            return gson.fromJson(serializedSteps, new TypeToken<ArrayList<M_ImageStep>>(){}.getType());
        }
    }

    public boolean isFinishedLevel(M_GameLevel gameLevel) {
        return PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext).getBoolean(PREF_IS_FINISHED+gameLevel.getFileName(),false);
    }

    public boolean isFinishedLevelFromMyPainting(String filename) {
        return PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext).getBoolean(PREF_IS_FINISHED+filename,false);
    }

    public void savePreview(M_GameLevel gameLevel, Bitmap bitmap) {
        File file = new File(MainMyApplication.appContext.getFilesDir(), gameLevel.getCategory()+"_"+gameLevel.getFileName()+".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The preview_size dimension resource sets the side of the square; PNG is lossless, so
            // the quality value of 100 has no effect on the output.
            generatePreview(bitmap,MainMyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.preview_size)).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written preview is not kept.
            file.delete();
            Picasso.get().invalidate(file);
        }
        // Picasso's cache entry for this file is dropped, so the next load reads the new image
        // rather than an older cached one.
        Picasso.get().invalidate(file);
    }

    public void saveStep(M_GameLevel gameLevel, M_ImageStep imageStep) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext);
        // Read, append and write back: the whole list is decoded and re-encoded on every call, so
        // the cost grows with the number of saved steps.
        String serializedSteps = sharedPreferences.getString(PREF_STEP_PREFIX+gameLevel.getFileName(), null);
        ArrayList<M_ImageStep> stepList;
        if (serializedSteps == null) {
            stepList=new ArrayList<>();
        }else{
            stepList=gson.fromJson(serializedSteps, new TypeToken<ArrayList<M_ImageStep>>(){}.getType());
        }
        stepList.add(imageStep);
        // apply writes to disk asynchronously, but later reads through the same SharedPreferences
        // see the new value at once.
        sharedPreferences.edit().putString(PREF_STEP_PREFIX+gameLevel.getFileName(),gson.toJson(stepList)).apply();
    }
}
