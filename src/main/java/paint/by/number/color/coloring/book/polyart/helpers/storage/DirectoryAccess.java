package paint.by.number.color.coloring.book.polyart.helpers.storage;

import java.io.File;

/**
 * Interface common to <code>PrivateDirectory</code> and <code>ExternalDirectory</code> that defines basic operations to abstract <code>java.io.File</code> operations for each directory type.
 */
public interface DirectoryAccess {

    /**
     * Get a new <code>java.io.File</code> at the root of the current directory
     *
     * @param path the sub path of the directory or file
     * @return the created <code>java.io.File</code> at the root of the current directory
     */
    File getFile(String path);

    /**
     * Is the <code>java.io.File</code> exists with the given <code>path</code>.
     *
     * @return true if exists, else false
     */
    boolean exists(String path);


    boolean createDirectory(String path);
}
