package paint.by.number.color.coloring.book.polyart.helpers.storage;

import java.io.File;

public abstract class AbstractDirectoryHelper implements DirectoryAccess {
    @Override
    public File getFile(String path) {
        return new File(getPath(path));
    }

    @Override
    public boolean exists(String path) {
        return (new File(getPath(path))).exists();
    }

    @Override
    public boolean createDirectory(String path) {
        String filepath = getPath(path);
        if (exists(filepath)) {
            throw new RuntimeException("The direcory already exist. You can't override the existing one. Use createDirectory(String path, boolean override)");
        } else {
            return (new File(filepath)).mkdirs();
        }
    }


    /**
     * Gets the absolute path of a given sub path in this directory.
     *
     * @param path The sub path of wanted path
     * @return the absolute path of the given <code>path</code>.
     */
    public abstract String getPath(String path);
}
