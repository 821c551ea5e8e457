/*
 * One static call for application startup: it hands the given context to
 * DatabaseManager.initializeInstance and does nothing more.
 */
package startup;

import android.content.Context;

import app.db.DatabaseManager;

/**
 * Work done once when the application is created.
 */
public class StartupInitializer {

    /**
     * Gives the database manager the application context, so the local database (areas and
     * favourites) can be opened from anywhere later.
     */
    public static void init(Context context) {
        DatabaseManager.initializeInstance(context);
    }
}
