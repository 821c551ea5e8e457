/*
 * Drives the product detail screen under Robolectric, reaching it either from the home list
 * through open or with only an id through loading, then clicking rows and buttons and reading back
 * what is shown. The helpers build on each other: row reads one adapter row as joined text,
 * specPopup opens the spec dialog and specButton reads a button inside it, and icon reads the
 * favourite drawable. Answers from the server that ShopTestBase seeds for each test arrive later,
 * so every check on loaded data goes through waitFor. Clicks that start another screen are checked
 * with follow, which fails unless the expected activity was started.
 */
package com.ixletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletix.car.activitys.CarActivity;
import com.ixletix.comments.activitys.CommentsActivity;
import com.ixletix.fillorder.activitys.FillOrderActivity;
import com.ixletix.login.LoginActivity;
import com.ixletix.product.activitys.ProductDetailActivity;

import app.api.CartManager;
import app.product.Product;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Product detail from the home tab (banner, prices, attributes, spec popup, cart, buy now, favourite) and its comments. */
public class ProductDetailTest extends ShopTestBase {

    @Before
    public void emptyCart() {
        // CartManager is reached only through static calls, so its contents outlive a single test;
        // without this clear, the exact quantities asserted below (2, then 3 for one row) would
        // include items that earlier tests added.
        CartManager.clear();
    }

    /** Starts the app and opens the home list's product at the given row (1 = newest). */
    private ProductDetailActivity open(int row) {
        RootFragmentActivity root = startApp();
        ListView list = (ListView) root.findViewById(R.id.home_fragment).findViewById(R.id.home_list_view);
        // Clicking before the adapter holds more than two rows could hit a row that has not loaded
        // yet; rows 1 and 2 are the ones the tests open.
        waitFor(() -> list.getAdapter().getCount() > 2);
        // Passes a null view, so the list's item-click listener gets only the position and the id.
        list.performItemClick(null, row, row);
        return follow(root, ProductDetailActivity.class);
    }

    private static ListView rows(ProductDetailActivity detail) {
        return (ListView) detail.findViewById(R.id.product_detail_list_view);
    }

    private static String row(ProductDetailActivity detail, int position) {
        // Builds a fresh view for the position from the adapter instead of reading on-screen
        // children, so rows below the visible area can be read too; row 1 of product 101 gives its
        // name and both prices joined with |.
        return String.join("|", texts(rows(detail).getAdapter().getView(position, null, rows(detail))));
    }

    /** Opens the spec popup from the spec row (5 below a banner and a price row) and returns its single row's view. */
    private static View specPopup(ProductDetailActivity detail, int specRow) {
        rows(detail).performItemClick(null, specRow, specRow);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.findViewById(R.id.attri_list_view);
        // The dialog's list fills after it is shown, so this waits for its single row instead of
        // reading it at once.
        waitFor(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    private static Button specButton(View popupRow, int index) {
        GridView grid = (GridView) popupRow.findViewById(R.id.grid);
        // Assumes exactly two specs, as product 101 has; a product with another count would make
        // this wait fail at waitFor's limit.
        waitFor(() -> grid.getChildCount() == 2);
        return (Button) grid.getChildAt(index).findViewById(R.id.btn_spec);
    }

    private static int icon(ProductDetailActivity detail) {
        ImageView image = (ImageView) detail.findViewById(R.id.collection_image_view);
        // getCreatedFromResId gives the resource id the drawable was built from, which the tests
        // compare with the R.mipmap ids for collected and not collected.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Starts the detail screen as a caller that hands only a product id would. */
    private static ProductDetailActivity loading(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("PRODUCT_DETAIL_IS_LOADING", true);
        intent.putExtra("PRODUCT_DETAIL_ID", productId);
        // Built directly rather than through the home list, so these two extras are all that tell
        // the screen which product to load.
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailGivenAnIdLoadsThatProductAndAnUnknownIdShowsTheEmptyState() {
        ProductDetailActivity detail = loading("101");
        // The list turns visible only once the product has loaded, so the row reads below see
        // loaded data.
        waitFor(() -> rows(detail).getVisibility() == View.VISIBLE);
        assertEquals("Green Tea 绿茶|¥38.00|¥48.00", row(detail, 1));
        assertEquals("250g", row(detail, 5));

        // An id the server does not know leads to the empty state with the no-data text, and the
        // list stays hidden.
        ProductDetailActivity unknown = loading("999");
        View empty = unknown.findViewById(R.id.reloading_aninamtion);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(unknown.getString(R.string.alert_not_data),
                ((TextView) unknown.findViewById(R.id.reloading_text)).getText().toString());
        assertFalse(rows(unknown).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailShowsBannerPricesAttributesSpecsAndAddsToCart() {
        ProductDetailActivity detail = open(1);
        View banner = rows(detail).getAdapter().getView(0, null, rows(detail));
        // The banner row's pager has one page per banner image of the product, two here.
        assertEquals(2, ((ViewPager) banner.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("Green Tea 绿茶|¥38.00|¥48.00", row(detail, 1));
        assertEquals("250g", row(detail, 5));

        // Row 3 opens a menu dialog of attributes rather than a new screen; each entry shows a
        // name and a value.
        rows(detail).performItemClick(null, 3, 3);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView attributes = (ListView) menu.findViewById(R.id.dialog_menu_list);
        assertEquals(Arrays.asList("产地 Origin", "杭州 Hangzhou"),
                texts(attributes.getAdapter().getView(0, null, attributes)));
        assertEquals(2, attributes.getAdapter().getCount());
        menu.dismiss();

        View popup = specPopup(detail, 5);
        assertEquals(Arrays.asList("Green Tea 绿茶", "250g", "¥38.00", "250g", "500g", "1", "加入购物车"), texts(popup));
        // Picking the second spec and pressing add_product_btn once changes the popup to 500g at
        // ¥68.00 with quantity 2, as the wait below expects.
        specButton(popup, 1).performClick();
        popup.findViewById(R.id.add_product_btn).performClick();
        View shown = popup;
        // The texts include both spec buttons, which is why 250g and 500g sit between the price
        // and the quantity.
        waitFor(() -> texts(shown).equals(Arrays.asList("Green Tea 绿茶", "500g", "¥68.00", "250g", "500g", "2", "加入购物车")));
        popup.findViewById(R.id.add_product_to_car).performClick();
        // Adding to the cart closes the popup and writes the chosen spec back to the detail's spec
        // row.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("500g", row(detail, 5));
        // The cart row for this spec is keyed "1012" and holds both the popup's quantity and the
        // spec index.
        Product line = CartManager.getItem("1012");
        assertEquals(2, line.getQuantity());
        assertEquals(1, line.getSelectedSpecIndex());

        // The screen's own add button adds one more of the spec picked in the popup to that same
        // row, so 2 becomes 3.
        detail.findViewById(R.id.add_to_shop_car).performClick();
        assertEquals(3, CartManager.getItem("1012").getQuantity());

        detail.findViewById(R.id.buy_now_btn).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(FillOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The product travels under the empty-string extra key; its price is the chosen spec's,
        // without the currency sign.
        Product bought = (Product) buy.getSerializableExtra("");
        assertEquals(1, bought.getSelectedSpecIndex());
        assertEquals("68.00", bought.getPrice());
        // follow throws unless this click started CarActivity, so this line is the check.
        detail.findViewById(R.id.shop_car_layout).performClick();
        follow(detail, CarActivity.class);
    }

    @Test
    public void favouriteAsksLoginThenAddsAndRemovesTheCollection() {
        ProductDetailActivity detail = open(1);
        // A fresh server holds no collection for product 101, so the icon starts as not collected.
        assertEquals(R.mipmap.product_not_collected, icon(detail));
        // Logged out, the favourite click opens the login screen instead of saving anything.
        detail.findViewById(R.id.collection_layout).performClick();
        LoginActivity login = follow(detail, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit_text)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        // The same click after login posts the collection, so the server's collections table gains
        // a row with extId 101.
        detail.findViewById(R.id.collection_layout).performClick();
        waitFor(() -> server.table("collections").stream().anyMatch(c -> "101".equals(c.get("extId"))));
        waitFor(() -> icon(detail) == R.mipmap.product_collected);
        detail.findViewById(R.id.collection_layout).performClick();
        waitFor(() -> icon(detail) == R.mipmap.product_not_collected);
        // Checked only after the icon has flipped back, so this assumes the removal has reached
        // the server by then.
        assertFalse(server.table("collections").stream().anyMatch(c -> "101".equals(c.get("extId"))));
    }

    @Test
    public void reopenedSpecPopupStartsOnTheChosenSpecAndEachSpecGetsItsOwnCartRow() {
        ProductDetailActivity detail = open(1);
        // Adds with the default first spec, which creates the cart row keyed "1011" with quantity
        // 1.
        detail.findViewById(R.id.add_to_shop_car).performClick();
        View popup = specPopup(detail, 5);
        specButton(popup, 1).performClick();
        // Dismissed without adding; the reopened popup below shows the pick survived anyway.
        ShadowDialog.getLatestDialog().dismiss();

        popup = specPopup(detail, 5);
        assertEquals(Arrays.asList("Green Tea 绿茶", "500g", "¥68.00", "250g", "500g", "1", "加入购物车"), texts(popup));
        // The chosen spec's button is drawn with red text.
        assertEquals(Color.RED, specButton(popup, 1).getCurrentTextColor());
        popup.findViewById(R.id.add_product_to_car).performClick();
        // The second spec goes to a row of its own instead of raising the first row's quantity,
        // which stays 1.
        assertEquals(2, CartManager.getAllItems().size());
        assertEquals(0, CartManager.getItem("1011").getSelectedSpecIndex());
        assertEquals(1, CartManager.getItem("1012").getSelectedSpecIndex());
        assertEquals(1, CartManager.getItem("1011").getQuantity());
    }

    @Test
    public void withoutABannerTheSpecAndCommentRowsStillOpenAndShowThePickedSpec() {
        ((List<?>) server.table("products").get(0).get("images")).removeIf(i -> i.toString().contains("PRODUCT_FOCUS"));
        // With the PRODUCT_FOCUS images removed from the first seeded product, the detail has no
        // banner row, so every row moves up one: prices at 0, spec at 4 and comments at 6 instead
        // of 1, 5 and 7.
        ProductDetailActivity detail = open(1);
        assertEquals("Green Tea 绿茶|¥38.00|¥48.00", row(detail, 0));
        specButton(specPopup(detail, 4), 1).performClick();
        assertEquals("500g", row(detail, 4));
        rows(detail).performItemClick(null, 6, 6);
        follow(detail, CommentsActivity.class);
    }

    private static CommentsActivity comments(ProductDetailActivity detail) {
        // Row 7 is the comments row while the banner row is present.
        rows(detail).performItemClick(null, 7, 7);
        return follow(detail, CommentsActivity.class);
    }

    @Test
    public void commentsListNameTimeDecodedMessageThenLoadMoreAndRefresh() {
        // Adds 15 text comments on product 101, with ids 800 to 8014 and createTime falling by one
        // millisecond each, so comment 14 is the oldest.
        for (int i = 0; i < 15; i++) {
            server.table("comments").add(new HashMap<>(Map.of("commentId", "80" + i, "productId", "101", "userId", "1",
                    "commentType", "TEXT_COMMENT", "message", "old+" + i, "createTime", "" + (1700000000000L - i))));
        }
        CommentsActivity screen = comments(open(1));
        ListView list = (ListView) screen.findViewById(R.id.comments_list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // 17 rows after the first load; the load-more click below brings the count to 20.
        assertEquals(17, list.getAdapter().getCount());
        List<String> first = texts(list.getAdapter().getView(1, null, list));
        assertEquals("Alice 小李", first.get(0));
        // The pattern accepts two neighbouring days so the check holds whatever the JVM's time
        // zone; on failure the message is the actual text.
        assertTrue(first.get(1), first.get(1).matches("2024-06-0[56] \\d\\d:\\d\\d"));
        assertEquals("很好喝 Very fresh tea", first.get(2));
        assertEquals("Tester", texts(list.getAdapter().getView(2, null, list)).get(0));

        // A view built fresh for the last position is the load-more footer, and clicking it
        // fetches the next page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        waitFor(() -> list.getAdapter().getCount() == 20);
        // Row 18 holds the oldest added comment; its stored message old+14 shows with the plus
        // turned into a space, as URL-decoding does.
        assertEquals("old 14", texts(list.getAdapter().getView(18, null, list)).get(2));
        footer.performClick(); // nothing older: the rows stay as they are

        // Removes the 15 added comments on the server, so the refresh below visibly shrinks the
        // list.
        server.table("comments").removeIf(c -> "101".equals(c.get("productId")) && ((String) c.get("commentId")).startsWith("80"));
        // A drag from y 10 down to y 600 (down, two moves, up) on the uptime clock starting at t
        // is what triggers the list's refresh.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 600, 0));
        // After the reload, with the added comments gone, only 5 rows remain.
        waitFor(() -> list.getAdapter().getCount() == 5);
    }

    @Test
    public void productWithoutCommentsShowsTheEmptyState() {
        // Home row 2 opens a product with no comments.
        CommentsActivity screen = comments(open(2));
        waitFor(() -> screen.findViewById(R.id.reloading_aninamtion).getVisibility() == View.VISIBLE);
        // INVISIBLE rather than GONE: the empty state hides the list but keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.comments_list_view).getVisibility());
        // The no-data message is the first text under the empty-state view.
        assertEquals(screen.getString(R.string.alert_not_data),
                texts(screen.findViewById(R.id.reloading_aninamtion)).get(0));
    }
}
