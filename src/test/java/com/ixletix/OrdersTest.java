/*
 * Checks the My orders screen against the orders table of the test server; the screen is opened
 * after logging in from the Mine tab. It is a view pager of four pages, for pay, send, receive and
 * comment in that order, and each page is a fragment with a pull-to-refresh list. Helpers find a
 * page's fragment by the pager adapter's tag, wait for it to load, and build its rows from the
 * adapter with the header and footer skipped. Tests edit the server's orders before or during a
 * run to reach the empty, load-more, refresh and refused-confirm cases.
 */
package com.ixletix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.astuetz.PagerSlidingTabStrip;
import com.ixletix.comments.activitys.CommentsActivity;
import com.ixletix.comments.activitys.WriteCommentsActivity;
import com.ixletix.fillorder.activitys.PayOrderActivity;
import com.ixletix.order.activitys.OrderActivity;
import com.ixletix.order.activitys.OrderDetailActivity;
import com.ixletix.product.activitys.ProductDetailActivity;
import com.openlibs.refresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends ShopTestBase {

    /**
     * A pay-page card reads shop, state, amount and action. The 205.40 of 9002 is 79.00 + 79.00 +
     * 3 × 15.80, the item lines its detail shows.
     */
    private static final List<String> PAY_9001 = asList("示例小店", "待付款", "¥ 76.00", "去支付");
    private static final List<String> PAY_9002 = asList("示例小店", "待付款", "¥ 205.40", "去支付");
    /**
     * Rows on the comment page are products, each with name, spec, unit price and the
     * write-comment action.
     */
    private static final List<String> BLACK_TEA = asList("Black Tea 红茶", "200g", "¥45.00", "去评价");
    private static final List<String> WALNUT = asList("Walnut 核桃", "1kg", "¥60.00", "去评价");

    /** Logs in, then opens My orders from the Mine tab's orders row. */
    private static OrderActivity openOrders(RootFragmentActivity root) {
        logInAsTester(root);
        ((ListView) root.findViewById(R.id.mine_fragment).findViewById(R.id.list)).performItemClick(null, 1, 1);
        // Row 1 of the Mine tab's list is the orders row, and the screen it starts is followed
        // here.
        return follow(root, OrderActivity.class);
    }

    private static View pageView(OrderActivity orders, int i) {
        // "android:switcher:<pager id>:<position>" is the tag that FragmentPagerAdapter gives its
        // pages; a page that has not been created yet gives null here.
        Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
        return page.getView();
    }

    /** Selects page i and waits until it shows its list or its empty/retry layout. */
    private static XListView page(OrderActivity orders, int i) {
        ((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(i);
        View page = pageView(orders, i);
        XListView list = (XListView) page.findViewById(R.id.complete_order_list_view);
        // A page counts as loaded once either its list or its empty/retry layout is shown.
        waitFor(() -> list.getVisibility() == View.VISIBLE
                || page.findViewById(R.id.reloading_aninamtion).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Row views, without the list's header and footer. */
    private static View row(ListView list, int position) {
        // Positions count the header, so position 1 is the first order; a null convert view builds
        // each row fresh.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        // Skips position 0 and the last position, which are the header and the footer.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            out.add(texts(row(list, i)));
        }
        return out;
    }

    private Map<String, Object> order(String id) {
        for (Map<String, Object> o : server.table("orders")) {
            if (id.equals(o.get("saleOrderId"))) {
                return o;
            }
        }
        // Returns null when the server has no such order.
        return null;
    }

    @Test
    public void fourTabsListTheTestersOrdersOfEachStateAndReloadWhenSelected() {
        // Order 9003 gets three more items, which brings it to four products, so its card must
        // fill all four image slots.
        List<Map<String, Object>> items = (List<Map<String, Object>>) order("9003").get("saleOrderItems");
        for (String product : new String[] {"101", "102", "103"}) { // four products in all
            // Each item is a HashMap copy of an immutable Map.of, so it can be changed like the
            // other items.
            items.add(new HashMap<>(Map.of("saleOrderItemId", "9003" + product, "productId", product,
                    "productSpecId", product + "1", "quantity", 1, "commentStatus", "UN_COMMENT")));
        }
        OrderActivity orders = openOrders(startApp());
        assertEquals(4, ((ViewPager) orders.findViewById(R.id.pager)).getAdapter().getCount());
        // The tab strip's first child holds one view per tab, four in all.
        assertEquals(4, ((ViewGroup) ((PagerSlidingTabStrip) orders.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
        XListView pay = page(orders, 0);
        assertEquals(asList(PAY_9001, PAY_9002), rows(pay));
        // Order 9002 has three products, so only the first three image slots are visible.
        View three = row(pay, 2);
        int[] visible = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE};
        int[] images = {R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};
        for (int i = 0; i < 4; i++) {
            assertEquals(visible[i], three.findViewById(images[i]).getVisibility());
        }
        assertEquals(asList(asList("示例小店", "待发货", "¥ 59.00")), rows(page(orders, 1)));
        // Order 9003, with four products after the edit, shows its fourth slot with an image
        // loaded.
        ImageView four = (ImageView) row(page(orders, 1), 1).findViewById(R.id.image_four);
        assertEquals(View.VISIBLE, four.getVisibility());
        assertNotNull(four.getDrawable()); // its image is loaded too
        assertEquals(asList(asList("示例小店", "待收货", "¥ 97.60", "确认收货")), rows(page(orders, 2)));
        assertEquals(asList(WALNUT, BLACK_TEA), rows(page(orders, 3)));

        // selecting a page that already has rows shows them and then reloads it
        server.table("orders").remove(order("9001"));
        // Selecting page 0 again shows the old rows first and then reloads; waiting for a single
        // row confirms that the removed 9001 is gone.
        XListView again = page(orders, 0);
        waitFor(() -> rows(again).size() == 1);
        assertEquals(asList(PAY_9002), rows(again));
    }

    @Test
    public void waitPayButtonOpensPayOrderForThatOrder() {
        OrderActivity orders = openOrders(startApp());
        // The action button on the card for 9002 opens pay with its 205.40 total.
        row(page(orders, 0), 2).findViewById(R.id.order_action_btn).performClick();
        PayOrderActivity pay = follow(orders, PayOrderActivity.class);
        assertEquals("205.40", texts(pay.findViewById(R.id.order_all_price)).get(0));
    }

    @Test
    public void confirmReceiptCompletesTheOrderRemovesItsRowAndOffersItsProductsForComment() {
        OrderActivity orders = openOrders(startApp());
        XListView receive = page(orders, 2);
        int toasts = ShadowToast.shownToastCount();
        // Confirming receipt of 9004 sets it to COMPLETED on the server, shows one toast and drops
        // the row; the now-empty page then shows the no-data text.
        row(receive, 1).findViewById(R.id.order_action_btn).performClick();
        waitFor(() -> rows(receive).isEmpty());
        assertEquals("COMPLETED", order("9004").get("saleOrderStatus"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, pageView(orders, 2).findViewById(R.id.reloading_aninamtion).getVisibility());
        assertEquals(orders.getString(R.string.alert_not_data),
                texts(pageView(orders, 2).findViewById(R.id.reloading_text)).get(0));
        // Page 3 now lists the products of 9004 ahead of the two that were already waiting for a
        // comment.
        List<String> names = new ArrayList<>();
        for (List<String> r : rows(page(orders, 3))) {
            names.add(r.get(0));
        }
        assertEquals(asList("Peanut 花生", "Orange 橙子", "Walnut 核桃", "Black Tea 红茶"), names);
    }

    @Test
    public void waitCommentRowsAreProductsTheirButtonOpensTheWriterAndATapDoesNotCrash() {
        OrderActivity orders = openOrders(startApp());
        XListView comments = page(orders, 3);
        assertEquals(asList(WALNUT, BLACK_TEA), rows(comments));
        // the rows are Products: a tap opened OrderDetailActivity with an Order cast and crashed
        comments.performItemClick(row(comments, 1), 1, 1);
        // A tap on a product row starts no screen.
        assertNull(shadowOf(orders).getNextStartedActivity());
        row(comments, 2).findViewById(R.id.write_comments_action_btn).performClick();
        // The write-comment button passes the row's productId, 102 for Black Tea.
        assertEquals("102", shadowOf(orders).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void writtenCommentIsSentReloadsTheWaitCommentTabAndShowsInTheProductsComments() {
        RootFragmentActivity root = startApp();
        OrderActivity orders = openOrders(root);
        XListView comments = page(orders, 3);
        row(comments, 2).findViewById(R.id.write_comments_action_btn).performClick();
        WriteCommentsActivity write = follow(orders, WriteCommentsActivity.class);
        int stored = server.table("comments").size();
        int toasts = ShadowToast.shownToastCount();
        // Sending with no text shows a toast and keeps the writer open.
        write.findViewById(R.id.write_comments_btn).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(write.isFinishing());

        ((EditText) write.findViewById(R.id.write_comments_edit_text)).setText("Lovely tea 好喝");
        write.findViewById(R.id.write_comments_btn).performClick();
        // Sending a text stores one comment and closes the writer; the comment page then reloads
        // without Black Tea.
        waitFor(write::isFinishing);
        assertEquals(stored + 1, server.table("comments").size());
        waitFor(() -> rows(comments).size() == 1);
        assertEquals(asList(WALNUT), rows(comments));

        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        ListView home = (ListView) root.findViewById(R.id.home_fragment).findViewById(R.id.home_list_view);
        // Home position 2 is Black Tea. Row 7 of its detail list opens its comments, where the new
        // text must appear.
        home.performItemClick(null, 2, 2);
        ProductDetailActivity detail = follow(root, ProductDetailActivity.class);
        ((ListView) detail.findViewById(R.id.product_detail_list_view)).performItemClick(null, 7, 7);
        CommentsActivity list = follow(detail, CommentsActivity.class);
        waitFor(() -> texts(list.findViewById(R.id.comments_list_view)).contains("Lovely tea 好喝"));
    }

    @Test
    public void orderDetailShowsTheOrdersRowsThenItsProductsFromAnyTab() {
        OrderActivity orders = openOrders(startApp());
        // Position 2 on page 0 is order 9002.
        page(orders, 0).performItemClick(null, 2, 2);
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.order_detail_list_view);
        // The detail list holds id, state, receiver name, phone and address, then two rows with no
        // text, then one row per item with its quantity and unit price.
        assertEquals(asList(asList("9002"), asList("待付款"), asList("张三 Zhang San"), asList("13800000000"),
                asList("北京市 朝阳区 Beijing建国路88号 88 Jianguo Road"), asList(), asList(),
                asList("Oolong Tea 乌龙茶", "x1", "¥79.00"), asList("Rice 大米", "x1", "¥79.00"),
                asList("Peanut 花生", "x3", "¥15.80")), rows(list).subList(0, 10));
        page(orders, 1).performItemClick(null, 1, 1);
        ListView send = (ListView) follow(orders, OrderDetailActivity.class).findViewById(R.id.order_detail_list_view);
        assertEquals(asList("9003"), rows(send).get(0));
        page(orders, 2).performItemClick(null, 1, 1);
        ListView receive = (ListView) follow(orders, OrderDetailActivity.class).findViewById(R.id.order_detail_list_view);
        // For order 9004, the ninth row is its peanut line, two at 15.80.
        assertEquals(asList("Peanut 花生", "x2", "¥15.80"), rows(receive).get(8));
    }

    @Test
    public void loadMoreAppendsOlderOrdersUntilNoneAndPullToRefreshStartsAgain() {
        OrderActivity orders = openOrders(startApp());
        XListView pay = page(orders, 0);
        // A copy of 9001 with id 9000 and an earlier createTime stands in as an older order; its
        // card reads the same as the card for 9001.
        Map<String, Object> older = new LinkedHashMap<>(order("9001"));
        older.put("saleOrderId", "9000");
        older.put("createTime", "1700000000000");
        server.table("orders").add(older);
        // Position 3, after the header and two orders, is the footer; clicking it loads the next,
        // older page.
        View more = row(pay, 3);
        more.performClick();
        waitFor(() -> rows(pay).size() == 3);
        assertEquals(asList(PAY_9001, PAY_9002, PAY_9001), rows(pay));
        more.performClick(); // nothing older: the rows stay as they are

        server.table("orders").remove(order("9002"));
        // A drag down the list from y 10 to 600 is a pull to refresh, which reloads from the first
        // page, now without 9002.
        long t = android.os.SystemClock.uptimeMillis();
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        waitFor(() -> rows(pay).size() == 2);
        assertEquals(asList(PAY_9001, PAY_9001), rows(pay));
    }

    @Test
    public void emptyTabOffersRetryAndARefusedConfirmKeepsTheRow() {
        OrderActivity orders = openOrders(startApp());
        Map<String, Object> waitSend = order("9003");
        // With 9003 removed, the send page has no rows and shows the retry layout.
        server.table("orders").remove(waitSend);
        XListView send = page(orders, 1);
        View retry = pageView(orders, 1).findViewById(R.id.reloading_aninamtion);
        assertEquals(View.VISIBLE, retry.getVisibility());
        server.table("orders").add(waitSend);
        // Retrying after the order has been restored loads it again.
        retry.performClick();
        waitFor(() -> send.getVisibility() == View.VISIBLE);
        assertEquals(1, rows(send).size());

        XListView receive = page(orders, 2);
        // With the server's copy of 9004 already COMPLETED, the confirm ends in a toast and the
        // row stays listed.
        order("9004").put("saleOrderStatus", "COMPLETED");
        int toasts = ShadowToast.shownToastCount();
        row(receive, 1).findViewById(R.id.order_action_btn).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals(1, rows(receive).size());
        assertEquals(View.VISIBLE, receive.getVisibility());
    }
}
