package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.AssetDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's databases by file name. Each is opened read-write through
 * {@link AssetDatabase}, which copies it from the assets on first use. Opens and closes are
 * counted per name, so the handle is closed only when the last user closes it.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final Context context;
    private final Map<String, AssetDatabase> assetDatabases = new HashMap<String, AssetDatabase>();
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
    private final Map<String, Integer> openCounts = new HashMap<String, Integer>();

    private DatabaseManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Called once at start-up (StartupInitializer) before any database is used.
     */
    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(context);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(Context) first.");
        }
        return instance;
    }

    /**
     * Opens (or reuses) the database file with this name, read-write.
     */
    public synchronized SQLiteDatabase openDatabase(String databaseName) {
        SQLiteDatabase database = databases.get(databaseName);
        if (database == null || !database.isOpen()) {
            AssetDatabase assetDatabase = assetDatabases.get(databaseName);
            if (assetDatabase == null) {
                assetDatabase = new AssetDatabase(context, databaseName);
                assetDatabases.put(databaseName, assetDatabase);
            }
            database = assetDatabase.openReadWrite();
            databases.put(databaseName, database);
            openCounts.put(databaseName, 0);
        }
        openCounts.put(databaseName, openCounts.get(databaseName) + 1);
        return database;
    }

    /**
     * Ends one use of the database; the last close closes the handle.
     */
    public synchronized void closeDatabase(String databaseName) {
        Integer count = openCounts.get(databaseName);
        if (count == null) {
            return;
        }
        count = count - 1;
        if (count <= 0) {
            SQLiteDatabase database = databases.remove(databaseName);
            openCounts.remove(databaseName);
            if (database != null && database.isOpen()) {
                database.close();
            }
        } else {
            openCounts.put(databaseName, count);
        }
    }
}
