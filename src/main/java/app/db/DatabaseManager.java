/*
 * Keeps one process-wide manager that opens the database through AssetDatabase and caches the open
 * handle. initializeInstance must run before getInstance, which otherwise returns null. Calling it
 * again replaces the manager. openDatabase reuses the cached handle until it is closed. All
 * methods are synchronized, so concurrent callers share one connection.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.AssetDatabase;

/**
 * Opens the app's local database (areas and favourites, ixletix.db). The file is copied from the
 * assets into the app's database directory the first time it is opened.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final Context context;
    /**
     * Null until the first openDatabase call; a closed handle is replaced on the next open.
     */
    private SQLiteDatabase database;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Called once at start-up with the application context.
     */
    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(context);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    /**
     * The database read-write, opened now unless it is already open.
     */
    public synchronized SQLiteDatabase openDatabase(String databaseName) {
        // Only the first open, or a reopen after a close, reaches AssetDatabase; otherwise the
        // same handle is returned whatever name is passed.
        if (database == null || !database.isOpen()) {
            database = new AssetDatabase(context, databaseName).openReadWrite();
        }
        return database;
    }

    /**
     * Closes the database opened by openDatabase.
     */
    public synchronized void closeDatabase(String databaseName) {
        database.close();
    }
}
