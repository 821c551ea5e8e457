/*
 * Stand-in for the analytics SDK's tracking manager (sdk.TrackingManager), which no registry
 * serves: init(Context) only notes in the log that tracking would start; nothing is collected or
 * sent.
 */
package sdk;

import android.content.Context;
import android.util.Log;

public class TrackingManager {

    private static final String TAG = "TrackingManager";
    private static final TrackingManager INSTANCE = new TrackingManager();

    private TrackingManager() {
    }

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d(TAG, "init (stand-in, nothing is tracked)");
    }
}
