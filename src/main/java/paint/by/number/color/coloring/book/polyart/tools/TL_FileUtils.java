package paint.by.number.color.coloring.book.polyart.tools;

import java.io.File;

/**
 * File helpers for the downloads folder.
 */
public class TL_FileUtils {

    /**
     * Creates the folder with its parents when it is missing; true when it exists afterwards.
     */
    public static boolean createOrExistsDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        if (dir == null) {
            return false;
        }
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * Null for a null or blank path.
     */
    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }
}
