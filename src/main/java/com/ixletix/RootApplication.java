/*
 * Sets up process-wide services when the app starts: the image loader, a startup initializer, the
 * data directory, tracking and crash logging. It also keeps a static handle to itself. The exit
 * path ends the whole process rather than just closing screens.
 */
package com.ixletix;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import storage.StorageConfig;

import sdk.ErrorLogger;
import sdk.TrackingManager;

import startup.StartupInitializer;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class RootApplication extends Application {
    private static RootApplication instance;

    public static RootApplication getInstance() {
        return instance;
    }

    private static void initImageLoader(Context context) {

        // Three loader threads, a weakly held memory cache, and LIFO queue order, so the most
        // recently requested images load first.
        ImageLoaderConfiguration configuration = (new ImageLoaderConfiguration.Builder(context)).threadPoolSize(3).memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(configuration);
    }

    private void ensureDataDirectory() {
        File directory = new File(StorageConfig.DIRECTORY);
        if (!directory.exists()) {
            directory.mkdirs();
        }

    }

    private void initTrackingSdk() {
        TrackingManager.getInstance().init(this.getApplicationContext());
    }

    private void initCrashSdk() {
        ErrorLogger.getInstance().init(this.getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this object for everything that follows; before
        // onCreate runs, it returns null.
        instance = this;
        initImageLoader(this.getApplicationContext());
        StartupInitializer.init(this.getApplicationContext());
        ensureDataDirectory();
        initTrackingSdk();
        initCrashSdk();
    }

    /**
     * RootFragmentActivity calls this directly when exit is confirmed; System.exit then ends the
     * process, so nothing after it runs.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        ((ActivityManager)getSystemService("activity")).restartPackage(getPackageName());
        System.exit(0);
    }
}
