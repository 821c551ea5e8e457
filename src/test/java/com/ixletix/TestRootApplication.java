/*
 * Subclasses the app's RootApplication and keeps all of it except onTerminate, whose body is left
 * empty.
 */
package com.ixletix;

/**
 * The app's own application for tests. Robolectric calls onTerminate after every test, and the real one ends the
 * process with System.exit(0), which would end the test JVM; here it does nothing more than Application's.
 */
public class TestRootApplication extends RootApplication {
    @Override
    public void onTerminate() {
    }
}
