/*
 * Resolves relative paths against the device's external storage root and reports whether that
 * storage is currently mounted.
 */
package paint.by.number.color.coloring.book.polyart.helpers.storage;

import android.os.Environment;

import java.io.File;

public class ExternalDirectory extends AbstractDirectoryHelper {

    @Override
    public String getPath(String path) {
        // The root and the relative path are joined with the platform separator, so root R and
        // path "a/b" give R/a/b.
        return getExternalRootPath() + File.separator + path;
    }

    public String getExternalRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean isMounted() {
        // Returns true only when the state string equals MEDIA_MOUNTED, so a read-only mount
        // counts as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
