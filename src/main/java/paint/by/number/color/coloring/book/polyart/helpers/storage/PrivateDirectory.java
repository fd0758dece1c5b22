package paint.by.number.color.coloring.book.polyart.helpers.storage;

import android.content.Context;

import java.io.File;

public class PrivateDirectory extends AbstractDirectoryHelper {

    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean createDirectory(String path) {
        File directory = context.getDir(path, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            return false;
        }
        return true;
    }

    @Override
    public String getPath(String path) {
        // Where getDir keeps path ("app_" + path in the data folder), without getDir's making of
        // a directory there, so a file name stays a file and exists can answer false.
        File dir = new File(context.getApplicationInfo().dataDir, "app_" + path);

        return dir.getAbsolutePath();
    }
}
