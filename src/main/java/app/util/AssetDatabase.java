/*
 * Provides a SQLite database that starts as a copy of an asset with the same name. On each open,
 * the app's database path for that name is checked first. If no file is there, the asset is copied
 * to it. The resulting file is then opened. Both open methods share this check-then-copy step and
 * are synchronized on the instance, so one object never runs two copies at once.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetDatabase {

    private Context context;
    private String databaseName;

    public AssetDatabase(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    /**
     * The finally block closes the asset stream even when writing fails, and any IOException still
     * reaches the caller.
     */
    private void copyFromAssets(File databaseFile) throws IOException {
        InputStream is = context.getAssets().open(databaseName);
        try {
            FileUtils.writeStreamToFile(databaseFile, is);
        } finally {
            is.close();
        }
    }

    public synchronized SQLiteDatabase openReadWrite() {

        File databaseFile = context.getDatabasePath(databaseName);

        if (databaseFile != null && !databaseFile.exists()) {
            try {
                copyFromAssets(databaseFile);
            }
            catch (IOException e) {
                // A failed copy is rethrown unchecked, so callers get a RuntimeException instead
                // of a checked exception and no database is opened.
                throw new RuntimeException("Error creating source database",
                        e);
            }
        }
        return SQLiteDatabase.openDatabase(databaseFile.getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized SQLiteDatabase openReadOnly() {
        File databaseFile = context.getDatabasePath(databaseName);

        if (databaseFile != null && !databaseFile.exists()) {
            try {
                copyFromAssets(databaseFile);
            }
            catch (IOException e) {
                throw new RuntimeException("Error creating source database",
                        e);
            }
        }
        return SQLiteDatabase.openDatabase(databaseFile.getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public String getDatabaseName() {
        return databaseName;
    }
}
