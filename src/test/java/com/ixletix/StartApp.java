/*
 * Walks the same launch path as ShopTestBase.startApp but prints each stage to standard output:
 * the launcher, the tab screen, the text of each of the four tab indicators and every home row
 * once loaded. It asserts nothing itself and fails only if follow or waitFor does.
 */
package com.ixletix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): launches the app from its launcher activity against the backend stand-in and prints
 * what the screen shows. The default test run leaves it out; run it with mvn test -Dtest=StartApp.
 */
public class StartApp extends ShopTestBase {

    @Test
    public void start() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        System.out.println("[app] " + start.getClass().getSimpleName() + " fades in");
        // Five seconds of looper time let the launcher's delayed start of the tab screen fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RootFragmentActivity root = follow(start, RootFragmentActivity.class);
        System.out.println("[app] " + root.getClass().getSimpleName());
        TabHost tabs = (TabHost) root.findViewById(android.R.id.tabhost);
        int[] titles = {R.string.home_tabbar_title, R.string.cate_tabbar_title, R.string.car_tabbar_title,
                R.string.mine_tabbar_title};
        for (int title : titles) {
            // Tabs are looked up by a tag equal to their title string, so this assumes each tab
            // was added under its title.
            TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(root.getString(title));
            System.out.println("[app] tab: " + texts(shadowOf(spec).getIndicatorAsView()));
        }
        ListView home = (ListView) root.findViewById(R.id.home_fragment).findViewById(R.id.home_list_view);
        // Waiting for visibility and more than two rows makes the printout show loaded products
        // instead of an empty list.
        waitFor(() -> home.getVisibility() == View.VISIBLE && home.getAdapter().getCount() > 2);
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            System.out.println("[app] home row: " + texts(home.getAdapter().getView(i, null, home)));
        }
    }
}
