/*
 * Exercises the cart and checkout flows end to end against the test server held by the base class.
 * Products are opened from the home list and added to the static cart through the detail screen
 * and its spec popup. The cart is then reached through the cart tab or the cart screen, and
 * checkout continues through the fill order, note and pay screens. The helpers follow one pattern:
 * tap a view, then follow the next started activity, idling the main looper wherever a dialog or
 * adapter has to lay out first. Server tables are read back to check what the app sent.
 */
package com.ixletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixletix.car.activitys.CarActivity;
import com.ixletix.fillorder.activitys.AddNoteActivity;
import com.ixletix.fillorder.activitys.FillOrderActivity;
import com.ixletix.fillorder.activitys.PayOrderActivity;
import com.ixletix.login.LoginActivity;
import com.ixletix.mine.activitys.AddressManageActivity;
import com.ixletix.product.activitys.ProductDetailActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.CartManager;
import app.product.Product;
import model.Order;

/** Cart tab and cart screen, fill order, note and pay, from the app's start. */
public class CartOrderTest extends ShopTestBase {

    /**
     * Set only by checkoutFromCartScreen and by the cart screen test, and read by the pay test
     * after the back bar to check that the cart screen was closed as well. It stays null in tests
     * that never open the cart screen.
     */
    private CarActivity car;

    @Before
    public void emptyCart() {
        CartManager.clear(); // the cart is static and outlives a test
    }

    /**
     * Runs every message queued on the main looper, so posted layout passes, adapter refreshes and
     * dialog dismissals finish before the next lookup or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home tab's product at the given row (1 = Green Tea: 250g ¥38.00, 500g ¥68.00). */
    private static ProductDetailActivity openProduct(RootFragmentActivity root, int row) {
        ListView list = (ListView) root.findViewById(R.id.home_fragment).findViewById(R.id.home_list_view);
        // The list is filled by an asynchronous load; a tap made before it is shown would hit an
        // empty adapter.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        list.performItemClick(null, row, row);
        return follow(root, ProductDetailActivity.class);
    }

    /** In the detail's spec popup: picks spec `index`, taps + `plus` times, then its add-to-cart. */
    private static void addSpecFromPopup(ProductDetailActivity detail, int index, int plus) {
        ((ListView) detail.findViewById(R.id.product_detail_list_view)).performItemClick(null, 5, 5);
        // The popup is a dialog, so it is fetched as the latest dialog shown rather than from the
        // activity's views.
        Dialog popup = ShadowDialog.getLatestDialog();
        // Idling lets the popup's list lay out; before that getChildAt(0) would return null.
        idle();
        ListView list = (ListView) popup.findViewById(R.id.attri_list_view);
        ((GridView) list.getChildAt(0).findViewById(R.id.grid)).getChildAt(index).findViewById(R.id.btn_spec).performClick();
        // Picking a spec refreshes the popup's row, so the row is looked up again on every tap.
        // With plus 1 on the 500g spec, the cart gets two of it.
        idle();
        for (int i = 0; i < plus; i++) {
            list.getChildAt(0).findViewById(R.id.add_product_btn).performClick();
        }
        list.getChildAt(0).findViewById(R.id.add_product_to_car).performClick();
        // Adding to the cart is expected to dismiss the popup.
        assertFalse(popup.isShowing());
    }

    /** Same as the activity's follow, but keeps the controller so the screen can be paused and resumed. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so the same start cannot be
        // followed twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the screen the extras its caller put in, and
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The detail's cart icon, then the cart screen's checkout. */
    private ActivityController<FillOrderActivity> checkoutFromCartScreen(ProductDetailActivity detail) {
        // The detail's cart icon opens the cart screen, which is kept in the car field for later
        // checks.
        detail.findViewById(R.id.shop_car_layout).performClick();
        car = follow(detail, CarActivity.class);
        car.findViewById(R.id.checkout_btn).performClick();
        // The fill order screen is opened through its controller so that callers can pause and
        // resume it around the screens it launches.
        ActivityController<FillOrderActivity> fill = open(car, FillOrderActivity.class);
        // Idling lets the fill order list lay out its rows before callers read them.
        idle();
        return fill;
    }

    /** Logged in: the address row opens the address screen (which stores the default), back, submit. */
    private static PayOrderActivity pickAddressAndSubmit(ActivityController<FillOrderActivity> fill) {
        ListView rows = (ListView) fill.get().findViewById(R.id.list);
        // Row 0 is the address row; when logged in, tapping it starts the address screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The fill order screen is paused here, as if it left the foreground; the resume below is
        // where its address row is expected to refresh.
        fill.pause();
        AddressManageActivity addresses = follow(fill.get(), AddressManageActivity.class);
        // The address list loads asynchronously, so the test backs out only after it is shown and
        // its load has completed.
        waitFor(() -> addresses.findViewById(R.id.address_list_view).getVisibility() == View.VISIBLE);
        addresses.findViewById(R.id.nav_back_linear_layout).performClick();
        fill.resume();
        idle();
        // The address row then shows three texts: the stored default's name, phone and address.
        assertEquals(Arrays.asList("张三 Zhang San", "13800000000", "北京市 朝阳区 Beijing建国路88号 88 Jianguo Road"),
                texts(rows.getChildAt(0)));
        fill.get().findViewById(R.id.checkout_btn).performClick();
        // Submitting waits on a server call, so the pay screen is started only after that call
        // returns.
        waitFor(() -> shadowOf(fill.get()).peekNextStartedActivity() != null);
        return follow(fill.get(), PayOrderActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the order that the app created by its id; get() fails the test if the server has no
     * such order.
     */
    private Map<String, Object> order(String id) {
        return server.table("orders").stream().filter(o -> id.equals(o.get("saleOrderId"))).findFirst().get();
    }

    /** Left swipe on the row, its delete item, and the confirm dialog's OK. */
    private static void swipeDelete(ListView list, int row) {
        // The cell is a view group whose last child is the delete item that the swipe reveals.
        ViewGroup cell = (ViewGroup) list.getChildAt(row);
        // The gesture runs along the row's vertical middle, from 20 pixels inside the right edge
        // to 20 pixels from the left, in three events 10 ms apart, which the list reads as a left
        // swipe.
        int y = cell.getTop() + cell.getHeight() / 2;
        int w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, y, 0));
        View delete = cell.getChildAt(cell.getChildCount() - 1);
        // Before it is tapped, the revealed item must be visible and carry only the delete label.
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(Arrays.asList("删除"), texts(delete));
        delete.performClick();
        // Tapping delete opens a confirm dialog; the row is removed only through its positive
        // button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定删除该商品?", text(confirm, R.id.dialog_message));
        confirm.findViewById(R.id.dialog_positive_button).performClick();
        assertFalse(confirm.isShowing());
        // Idling lets the list and the total refresh after the removal.
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void cartTabShowsARowPerSpecChangesCountsOpensChecksOutAndDeletes() {
        RootFragmentActivity root = startApp();
        ProductDetailActivity detail = openProduct(root, 1);
        detail.findViewById(R.id.add_to_shop_car).performClick(); // 250g
        addSpecFromPopup(detail, 1, 0); // 500g
        detail.findViewById(R.id.nav_back_linear_layout).performClick();
        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab 2 is the cart tab; idling builds its list from the cart.
        idle();
        View tab = root.findViewById(R.id.car_fragment);
        ListView list = (ListView) tab.findViewById(R.id.car_list_view);
        TextView total = (TextView) tab.findViewById(R.id.all_price_label);
        // The newest addition is on top, so the 500g row comes before the 250g row, and each row
        // shows name, spec, unit price and count. The total is 68 + 38 = 106, printed as a double
        // with one decimal.
        assertEquals(Arrays.asList("Green Tea 绿茶", "500g", "¥68.00", "1", "Green Tea 绿茶", "250g", "¥38.00", "1"),
                texts(list));
        // Each row also loads a product image.
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.product_image)).getDrawable() != null);
        assertEquals("¥106.0", total.getText().toString());

        // Plus on the 500g row gives 2 × 68 + 38 = 174; minus then takes the total back to 106.
        list.getChildAt(0).findViewById(R.id.add_product_btn).performClick();
        assertEquals(Arrays.asList("500g", "¥68.00", "2"), texts(list.getChildAt(0)).subList(1, 4));
        assertEquals("¥174.0", total.getText().toString());
        list.getChildAt(0).findViewById(R.id.del_product_btn).performClick();
        assertEquals("1", texts(list.getChildAt(0)).get(3));
        assertEquals("¥106.0", total.getText().toString());

        // no header: row 1 opens row 1's product (the 250g row), not the row above
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The detail screen receives the product as a Serializable under the empty key. Remark
        // 1011 marks the 250g spec, the row below the top one.
        Product opened = (Product) follow(root, ProductDetailActivity.class).getIntent().getSerializableExtra("");
        assertEquals("1011", opened.getRemark());

        // Checkout from the tab opens fill order with the cart total, shown without the currency
        // sign.
        tab.findViewById(R.id.checkout_btn).performClick();
        assertEquals("106.0", text(follow(root, FillOrderActivity.class), R.id.all_price_label));

        // Deleting the 500g row leaves only 250g and a total of 38. Deleting that row as well
        // hides the list, shows the empty message in the reloading layout and sets the total to 0.
        swipeDelete(list, 0);
        assertEquals(Arrays.asList("Green Tea 绿茶", "250g", "¥38.00", "1"), texts(list));
        assertEquals("¥38.0", total.getText().toString());
        swipeDelete(list, 0);
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("暂无数据"), texts(tab.findViewById(R.id.reloading_aninamtion)));
        assertEquals("¥0.0", total.getText().toString());
    }

    @Test
    public void cartScreenOpensTheTappedRowsProductAndDeletingARowUpdatesTheTotal() {
        ProductDetailActivity detail = openProduct(startApp(), 1);
        detail.findViewById(R.id.add_to_shop_car).performClick(); // 250g
        addSpecFromPopup(detail, 1, 0); // 500g
        // Here the cart is opened as its own screen from the detail's cart icon, not through the
        // tab.
        detail.findViewById(R.id.shop_car_layout).performClick();
        car = follow(detail, CarActivity.class);
        ListView list = (ListView) car.findViewById(R.id.car_list_view);
        list.performItemClick(list.getChildAt(1), 1, 1); // no header: row 1 is the 250g row
        assertEquals("1011", ((Product) follow(car, ProductDetailActivity.class).getIntent().getSerializableExtra("")).getRemark());
        // Removing the top 500g row leaves 38.
        swipeDelete(list, 0);
        assertEquals("¥38.0", text(car, R.id.all_price_label));
    }

    @Test
    public void fillOrderAsksForLoginAndAddressThenSendsTheOrderAndOpensPay() {
        RootFragmentActivity root = startApp();
        ProductDetailActivity detail = openProduct(root, 1);
        detail.findViewById(R.id.add_to_shop_car).performClick(); // 250g x1
        addSpecFromPopup(detail, 1, 1); // 500g x2
        // The cart now holds 250g x1 and 500g x2, for a total of 38 + 2 × 68 = 174.
        ActivityController<FillOrderActivity> fill = checkoutFromCartScreen(detail);
        ListView rows = (ListView) fill.get().findViewById(R.id.list);
        // address row (none yet: blank), gap, pay, note (blank), gap, the two spec rows, transfer
        assertEquals(8, rows.getAdapter().getCount());
        // The spec rows list 500g first, each with its count and unit price; rows without text add
        // nothing here.
        assertEquals(Arrays.asList("支付方式：支付宝", "Green Tea 绿茶", "x2", "¥68.00", "Green Tea 绿茶", "x1", "¥38.00"),
                texts(rows)); // the transfer row is below the fold
        assertEquals("174.0", text(fill.get(), R.id.all_price_label));

        // Counting toasts before and after the tap keeps the check independent of any toasts shown
        // earlier.
        int toasts = ShadowToast.shownToastCount();
        // Without an address, checkout only shows a toast and starts no screen.
        fill.get().findViewById(R.id.checkout_btn).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // the no-address message
        assertNull(shadowOf(fill.get()).getNextStartedActivity());

        // Row 0 is the address row.
        rows.performItemClick(rows.getChildAt(0), 0, 0); // logged out: the login screen
        fill.pause();
        LoginActivity login = follow(fill.get(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit_text)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Login completes asynchronously, so fill order is resumed only after the login screen
        // closes.
        waitFor(login::isFinishing);
        fill.resume();

        PayOrderActivity pay = pickAddressAndSubmit(fill);
        // The pay screen receives the order under the empty extra key; its id finds the server's
        // copy.
        String id = ((Order) pay.getIntent().getSerializableExtra("")).getSaleOrderId();
        Map<String, Object> order = order(id);
        assertEquals("WAIT_PAY", order.get("saleOrderStatus"));
        // The user id and the receiver come from the logged-in tester and the address picked.
        assertEquals("1", order.get("userId"));
        assertEquals("张三 Zhang San", order.get("receiveName"));
        // The amount is sent with two decimals, 174.00, while the screens show 174.0.
        assertEquals("174.00", order.get("saleAmount"));
        List<?> items = (List<?>) order.get("saleOrderItems");
        // Items are compared as a sorted set of "spec id x quantity", so the order in which they
        // were sent does not matter. Spec 1011 is 250g, bought once, and spec 1012 is 500g, bought
        // twice.
        assertEquals(new TreeSet<>(Arrays.asList("1011x1", "1012x2")), items.stream()
                .map(i -> ((Map<?, ?>) i).get("productSpecId") + "x" + ((Map<?, ?>) i).get("quantity"))
                .collect(Collectors.toCollection(TreeSet::new)));
        assertEquals("174.0", text(pay, R.id.order_all_price));
    }

    @Test
    public void noteRowSavesTheTypedNoteShowsItRefusesAnEmptyOneAndForgetsItWithTheOrderPage() {
        RootFragmentActivity root = startApp();
        ProductDetailActivity detail = openProduct(root, 1);
        // Buy now skips the cart and opens fill order for one of the first spec, 250g at 38.
        detail.findViewById(R.id.buy_now_btn).performClick();
        ActivityController<FillOrderActivity> fill = open(detail, FillOrderActivity.class);
        ListView rows = (ListView) fill.get().findViewById(R.id.list);
        assertEquals("38.0", text(fill.get(), R.id.all_price_label)); // buy now: one of the first spec
        // Row 3 is the note row, after address, gap and pay.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        fill.pause();
        AddNoteActivity note = follow(fill.get(), AddNoteActivity.class);

        int toasts = ShadowToast.shownToastCount();
        // With the field empty, the send button shows a toast and the note screen stays open.
        note.findViewById(R.id.write_comments_btn).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(note.isFinishing());
        ((EditText) note.findViewById(R.id.write_comments_edit_text)).setText("请尽快发货");
        note.findViewById(R.id.write_comments_btn).performClick();
        assertTrue(note.isFinishing());
        // Once the note screen has finished, resuming fill order shows the saved note in its row.
        fill.resume();
        idle();
        assertEquals(Arrays.asList("请尽快发货"), texts(rows.getChildAt(3)));

        fill.pause().stop().destroy(); // closing the order page drops the note
        // A fresh buy now opens a new fill order whose note row has no text.
        detail.findViewById(R.id.buy_now_btn).performClick();
        FillOrderActivity again = follow(detail, FillOrderActivity.class);
        idle();
        ListView rows2 = (ListView) again.findViewById(R.id.list);
        assertEquals(Arrays.asList(), texts(rows2.getChildAt(3)));
    }

    @Test
    public void payShowsTheAmountAndConfigAlertAndItsBackBarClearsTheCartAndClosesThePagesBehind() {
        RootFragmentActivity root = startApp();
        // Because the tester is logged in first, the address row opens the address screen
        // directly.
        logInAsTester(root);
        ProductDetailActivity detail = openProduct(root, 1);
        // Two taps give the default 250g spec a count of 2, so both totals are 2 × 38 = 76.
        detail.findViewById(R.id.add_to_shop_car).performClick();
        detail.findViewById(R.id.add_to_shop_car).performClick();
        ActivityController<FillOrderActivity> fill = checkoutFromCartScreen(detail);
        PayOrderActivity pay = pickAddressAndSubmit(fill);
        assertEquals("76.0", text(pay, R.id.order_all_price));
        assertEquals("76.0", text(pay, R.id.order_pay_all_price));

        pay.findViewById(R.id.pay_btn).performClick(); // PARTNER, SELLER, RSA_PRIVATE are blank
        // The pay button then shows an alert that names the settings it needs.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("需要配置PARTNER | RSA_PRIVATE| SELLER", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // blank label: hidden on a device
        idle();
        assertFalse(alert.isShowing());

        // The back bar finishes pay, fill order and the cart screen, sends a broadcast with action
        // COLSE_ORDER_VIEW_TAG and empties the cart, as the assertions below check.
        pay.findViewById(R.id.nav_back_linear_layout).performClick();
        idle();
        assertTrue(pay.isFinishing());
        assertTrue(fill.get().isFinishing());
        assertTrue(car.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "COLSE_ORDER_VIEW_TAG".equals(i.getAction())));
        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The cart tab then shows the empty message and a zero total.
        idle();
        View tab = root.findViewById(R.id.car_fragment);
        assertEquals(Arrays.asList("暂无数据"), texts(tab.findViewById(R.id.reloading_aninamtion)));
        assertEquals("¥0.0", text(root, R.id.all_price_label));
    }

    @Test
    public void cartCountsBuyNowLeavesNoExtraOneMinusStopsAtOneSameSpecSharesItsRow() {
        RootFragmentActivity root = startApp();
        ProductDetailActivity detail = openProduct(root, 1);
        detail.findViewById(R.id.buy_now_btn).performClick(); // sets the product's quantity to 1
        // The two adds after buy now leave the same spec in a single row with count 2.
        detail.findViewById(R.id.add_to_shop_car).performClick();
        detail.findViewById(R.id.add_to_shop_car).performClick();
        detail.findViewById(R.id.nav_back_linear_layout).performClick();
        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle();
        ListView list = (ListView) root.findViewById(R.id.car_fragment).findViewById(R.id.car_list_view);
        assertEquals(Arrays.asList("Green Tea 绿茶", "250g", "¥38.00", "2"), texts(list)); // was 3
        // From a count of 2, two minus taps stop at 1, which leaves a total of 38.
        list.getChildAt(0).findViewById(R.id.del_product_btn).performClick();
        list.getChildAt(0).findViewById(R.id.del_product_btn).performClick();
        assertEquals("1", texts(list.getChildAt(0)).get(3));
        assertEquals("¥38.0", text(root, R.id.all_price_label));
    }
}
