/*
 * Base for the app's Robolectric tests: a fresh ShopServer is started before every test and
 * stopped after it, and static helpers launch the app, follow the activity a screen started, log
 * in through the UI and read the text shown. Network answers arrive asynchronously, so anything
 * that depends on them is checked through waitFor, which advances the main looper's clock and also
 * gives other threads real time. follow takes the next started intent off the queue, so each start
 * can be followed only once, in the order the screens made them.
 */
package com.ixletix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixletix.login.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Starts the backend stand-in, freshly seeded, around each test, and drives the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /**
     * Set for each test; subclasses seed and inspect it through table(...).
     */
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive there); fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each of the 200 rounds advances the looper's clock by 50 ms and then sleeps 50 ms of
        // real time so answers from other threads can arrive, giving a limit of 10 s of looper
        // time plus about 10 s of wall time; the condition is first checked after one idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Starts the activity that the given activity asked for, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second follow for the same
        // start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The error shows the intent that was found, or null when nothing was started.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        // setup runs the activity through create, start and resume with this same intent, so its
        // extras reach the screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app from its launcher activity and returns the four-tab screen it opens. */
    protected static RootFragmentActivity startApp() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // Five seconds of looper time let the launcher's delayed start of the tab screen fire
        // before follow looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return follow(start, RootFragmentActivity.class);
    }

    /** Logs in through the Mine tab's orders row (logged out, it opens the login screen); returns once that has closed. */
    protected static void logIn(RootFragmentActivity root, String phone, String password) {
        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View mine = root.findViewById(R.id.mine_fragment);
        ListView list = (ListView) mine.findViewById(R.id.list);
        // Tab 3 is Mine; its row 1 starts the login screen while no one is logged in.
        list.performItemClick(null, 1, 1);
        LoginActivity login = follow(root, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit_text)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /** Logs in as the stand-in's seeded test user. */
    protected static void logInAsTester(RootFragmentActivity root) {
        logIn(root, "13800000000", "123456");
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE, INVISIBLE included, is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank label adds nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth first, which fixes the order that the
            // tests compare against.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
