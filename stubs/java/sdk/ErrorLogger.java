/*
 * Stand-in for the crash-report SDK's error logger (sdk.ErrorLogger, also imported as
 * app.log.ErrorLogger), which no registry serves: init(Context) notes in the log that it started,
 * log(Throwable, String) writes the error to the Android log; nothing is sent anywhere.
 */
package sdk;

import android.content.Context;
import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ErrorLogger";
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d(TAG, "init (stand-in, errors only go to the log)");
    }

    public void log(Throwable error, String message) {
        Log.e(TAG, message, error);
    }
}
