package storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its own files on external storage.
 */
public class StorageConfig {

    /** The app's data folder: "ixletix" under the external storage root. */
    public static final String DIRECTORY = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "ixletix";
}
