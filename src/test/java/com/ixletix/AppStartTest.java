package com.ixletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends ShopTestBase {

    @Test
    public void splashFadesInThenOpensTheFourTabs() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(start.isFinishing());
        RootFragmentActivity root = follow(start, RootFragmentActivity.class);
        TabHost tabs = (TabHost) root.findViewById(android.R.id.tabhost);
        for (int title : new int[] {R.string.home_tabbar_title, R.string.cate_tabbar_title,
                R.string.car_tabbar_title, R.string.mine_tabbar_title}) {
            assertEquals(root.getString(title),
                    texts(shadowOf(shadowOf(tabs).getSpecByTag(root.getString(title))).getIndicatorAsView()).get(0));
        }
    }
}
