/*
 * Gives static access to one external and one private directory helper, created together by a
 * lazily built singleton. Each static accessor calls getInstance first, so the helper fields are
 * filled before they are read.
 */
package paint.by.number.color.coloring.book.polyart.helpers.storage;

import android.content.Context;

public class StorageManager {

    public static StorageManager instance;
    public static ExternalDirectory externalDirectory;
    public static PrivateDirectory privateDirectory;

    /**
     * Builds both helpers and stores them in the static fields the accessors return.
     */
    public StorageManager() {
        new CopyOptions.Builder().build();

        privateDirectory = new PrivateDirectory();
        externalDirectory = new ExternalDirectory();
    }

    public static ExternalDirectory getExternalDirectory() {
        getInstance();
        return externalDirectory;
    }

    /**
     * The same PrivateDirectory instance is shared by every caller, so each call replaces its
     * context with the one passed in.
     */
    public static PrivateDirectory getPrivateDirectory(Context context) {
        getInstance();
        privateDirectory.setContext(context);
        return privateDirectory;
    }

    /**
     * The instance is created on the first call and returned unchanged on every later call.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public static boolean isExternalStorageMounted() {
        getInstance();
        return externalDirectory.isMounted();
    }

}
