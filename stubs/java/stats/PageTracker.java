/*
 * Stand-in for the analytics SDK's page statistics (stats.PageTracker), which no registry serves:
 * recordPageStart/recordPageEnd only note the page in the Android log; nothing is sent anywhere.
 */
package stats;

import android.content.Context;
import android.util.Log;

public class PageTracker {

    private static final String TAG = "PageTracker";

    private PageTracker() {
    }

    public static void recordPageStart(Context context) {
        Log.d(TAG, "page start: " + context.getClass().getSimpleName());
    }

    public static void recordPageEnd(Context context) {
        Log.d(TAG, "page end: " + context.getClass().getSimpleName());
    }
}
