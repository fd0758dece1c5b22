package paint.by.number.color.coloring.book.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_GameLevel;

/**
 * Saves the picture of a level being coloured, without the grey highlight, as a PNG in
 * files/MyColorByNumber/&lt;file name&gt;, where GameStorage.getSavedLevelFile finds it for the lists.
 * Parameters: the M_GameLevel and the coloured Bitmap.
 */
public class SaveImageTask extends AsyncTask<Object, Void, Void> {

    @Override
    public Void doInBackground(Object... params) {
        M_GameLevel level = (M_GameLevel) params[0];
        Bitmap bitmap = (Bitmap) params[1];
        File file = new File(MainMyApplication.appContext.getFilesDir(), "MyColorByNumber/" + level.getFileName());
        file.getParentFile().mkdirs();
        Bitmap preview = GameStorage.instance.scaleAndClearGrey(bitmap, bitmap.getWidth());
        try (FileOutputStream out = new FileOutputStream(file)) {
            preview.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // the lists load this file through Picasso: drop the old picture it keeps in memory
        Picasso.get().invalidate(file);
        return null;
    }
}
