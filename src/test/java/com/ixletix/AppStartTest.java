/*
 * Drives the app from its launch screen in a simulated Android runtime. The first test lets the
 * splash run out on the main looper's clock and checks that it hands over to the root screen,
 * whose tab host has four tabs, each found by its title and labelled with it. The second checks
 * that back opens an exit dialog and that cancelling it leaves the root screen running.
 */
package com.ixletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends ShopTestBase {

    @Test
    public void splashFadesInThenOpensTheFourTabs() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // Five seconds of main-looper time let any delayed hand-over posted by the splash run;
        // without this the splash would still be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(start.isFinishing());
        RootFragmentActivity root = follow(start, RootFragmentActivity.class);
        TabHost tabs = (TabHost) root.findViewById(android.R.id.tabhost);
        // Each tab's tag is its own title string, so looking the spec up by the title and reading
        // its indicator's first text checks both the tag and the label.
        for (int title : new int[] {R.string.home_tabbar_title, R.string.cate_tabbar_title,
                R.string.car_tabbar_title, R.string.mine_tabbar_title}) {
            assertEquals(root.getString(title),
                    texts(shadowOf(shadowOf(tabs).getSpecByTag(root.getString(title))).getIndicatorAsView()).get(0));
        }
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsTheAppOpen() {
        RootFragmentActivity root = startApp();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The exit dialog is not part of the activity's views, so it is fetched as the latest
        // dialog shown.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.dialog_negative_button).performClick(); // the confirm button would end the JVM
        assertFalse(exit.isShowing());
        assertFalse(root.isFinishing());
    }
}
