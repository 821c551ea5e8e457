/*
 * Robolectric tests of the account features reached from the Mine tab, checked against the shop
 * server's tables through server.table. Most tests drive real screens: startApp returns the root
 * activity, a click opens a screen that follow returns, and waitFor holds the test until a
 * condition over views, toasts or server rows holds, since requests answer asynchronously. Account
 * calls that have no screen here go through call(), which invokes ApiRequests directly.
 */
package com.ixletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixletix.login.LoginActivity;
import com.ixletix.mine.activitys.ChangeNameActivity;
import com.ixletix.mine.activitys.ChangePasswdActivity;
import com.ixletix.mine.activitys.CollectionActivity;
import com.ixletix.mine.activitys.FeedBackActivity;
import com.ixletix.mine.activitys.UserSettingActivity;
import com.ixletix.product.activitys.ProductDetailActivity;
import com.ixletix.webview.WebViewActivity;

import app.api.ApiRequests;
import app.api.LocalDataManager;
import app.http.ResultCallback;
import app.model3.Address;
import app.prefs.AddressStorage;
import app.product.Product;
import app.user.User;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class AccountTest extends ShopTestBase {

    /**
     * Selects tab index 3, the Mine tab, before looking up its fragment, so every helper below
     * sees the Mine views whatever tab a test left open.
     */
    private static View mine(RootFragmentActivity root) {
        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        return root.findViewById(R.id.mine_fragment);
    }

    /**
     * Clicks a Mine list row by position with no row view, the position doubling as the id; tests
     * use 3 for collections, 7 for feedback, 8 for contact.
     */
    private static void tapRow(RootFragmentActivity root, int position) {
        ((ListView) mine(root).findViewById(R.id.list)).performItemClick(null, position, position);
    }

    private static String headerName(RootFragmentActivity root) {
        return ((TextView) mine(root).findViewById(R.id.user_name)).getText().toString();
    }

    /** Taps the Mine header (logged in: the user settings screen). */
    private static UserSettingActivity openSettings(RootFragmentActivity root) {
        mine(root).findViewById(R.id.header_view).performClick();
        return follow(root, UserSettingActivity.class);
    }

    /** Calls one of ApiRequests' account calls with a JSON body as LoginActivity builds it; returns the message. */
    private static String call(BiConsumer<StringEntity, ResultCallback> api, Object... keyValues) throws Exception {
        // keyValues alternates keys and values, so it needs an even length and a String at every
        // even index.
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Encoded as UTF-8 so non-ASCII values reach the server intact.
        StringEntity body = new StringEntity(json.toString(), "UTF-8");
        // Slot 1 starts non-null and onResult clears it to mark the answer; slot 0 holds the
        // message. An array lets the anonymous callback write to an effectively final local.
        String[] out = {null, "pending"};
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object result, String message) {
                super.onResult(result, message);
                out[1] = null;
                out[0] = message;
            }
        };
        api.accept(body, callback);
        // Returns only after the callback has run; in the tests below a success answers with a
        // null message and a failure with the server's text.
        waitFor(() -> out[1] == null);
        return out[0];
    }

    @Test
    public void logInFromTheMineHeader() {
        RootFragmentActivity root = startApp();
        ImageView avatar = (ImageView) mine(root).findViewById(R.id.user_header_imageview);
        assertEquals("", headerName(root));
        assertEquals(R.mipmap.mine_logout_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        logInAsTester(root);
        assertEquals("Tester", headerName(root));
        // Login also fills the local favourites: product 103 is marked for user 1, which
        // logOutClearsTheUser checks is gone again after logout.
        assertEquals("1", User.getCachedUser().getUserId());
        assertTrue(LocalDataManager.getInstance().isFavorite("103", "1"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        RootFragmentActivity root = startApp();
        mine(root).findViewById(R.id.header_view).performClick(); // logged out: the header opens the login
        LoginActivity login = follow(root, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_edit_text)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText("bad");
        login.findViewById(R.id.login_btn).performClick();
        // The toast text is the same message the login call returns for a bad password in
        // findPasswordReplacesThePassword, so it is the server's answer shown as is.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(User.isLoggedIn());
        // The close button finishes the login screen without a login, and the Mine header stays as
        // it was.
        login.findViewById(R.id.login_close_btn).performClick();
        assertTrue(login.isFinishing());
        assertEquals("", headerName(root));
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        RootFragmentActivity root = startApp();
        String phone = "13700000001";
        assertNull(call(ApiRequests::sendMobileMessage, "mobilePhone", phone));
        // The fake server keeps the last code sent to each number, so the test can act as the user
        // reading the SMS.
        String code = ShopServer.lastSmsCode(phone);
        // Prefixing x makes the code wrong whatever digits the server chose.
        assertEquals("验证码错误", call(ApiRequests::checkCode, "mobilePhone", phone, "code", "x" + code));
        // A successful check does not use the code up: registerMobile accepts the same code
        // afterwards.
        assertNull(call(ApiRequests::checkCode, "mobilePhone", phone, "code", code));
        assertEquals("验证码错误", call(ApiRequests::registerMobile, "mobilePhone", phone, "password", "pw1", "code", "000"));
        assertNull(call(ApiRequests::registerMobile, "mobilePhone", phone, "password", "pw1", "code", code));
        // Registration caches the new user; clearing it makes the next login a real one through
        // the screen.
        assertEquals(phone, User.getCachedUser().getMobilePhone());
        User.clearCachedUser();
        logIn(root, phone, "pw1");
        // The new account has no name set, so the header shows the phone number instead.
        assertEquals(phone, headerName(root));
    }

    @Test
    public void findPasswordReplacesThePassword() throws Exception {
        startApp();
        // The tester's number, whose password starts as 123456.
        String phone = "13800000000";
        assertNull(call(ApiRequests::sendMobileMessage, "mobilePhone", phone));
        // A wrong code is rejected and, as the next call shows, does not spoil the code sent
        // before it.
        assertEquals("验证码错误", call(ApiRequests::findPassword, "mobilePhone", phone, "code", "bad", "newPassword", "n1"));
        assertNull(call(ApiRequests::findPassword, "mobilePhone", phone, "code", ShopServer.lastSmsCode(phone), "newPassword", "n1"));
        // After the reset the old password fails with the wrong-password message and the new one
        // logs in.
        assertEquals("密码错误", call(ApiRequests::login, "mobilePhone", phone, "password", "123456"));
        assertNull(call(ApiRequests::login, "mobilePhone", phone, "password", "n1"));
    }

    @Test
    public void changeNameShowsInSettingsAndHeader() {
        RootFragmentActivity root = startApp();
        logInAsTester(root);
        UserSettingActivity settings = openSettings(root);
        TextView nameText = (TextView) settings.findViewById(R.id.user_name_text);
        assertEquals("Tester", nameText.getText().toString());
        settings.findViewById(R.id.user_name_layout).performClick();
        ChangeNameActivity change = follow(settings, ChangeNameActivity.class);
        ((EditText) change.findViewById(R.id.change_name_edit_text)).setText("Neo");
        change.findViewById(R.id.change_name_btn).performClick();
        // The screen finishes first; the name then reaches both the settings row and the Mine
        // header, which the test waits for together.
        waitFor(change::isFinishing);
        waitFor(() -> "Neo".equals(nameText.getText().toString()) && "Neo".equals(headerName(root)));
        // Row 0 of the users table is the tester, so the new name was stored on the server.
        assertEquals("Neo", server.table("users").get(0).get("name"));
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        RootFragmentActivity root = startApp();
        logInAsTester(root);
        UserSettingActivity settings = openSettings(root);
        settings.findViewById(R.id.user_passwd_layout).performClick();
        ChangePasswdActivity change = follow(settings, ChangePasswdActivity.class);
        ((EditText) change.findViewById(R.id.old_passwd_edit_text)).setText("nope");
        ((EditText) change.findViewById(R.id.new_passwd_edit_text)).setText("abc");
        change.findViewById(R.id.change_passwd_btn).performClick();
        // A wrong old password gives exactly one toast and leaves the screen open.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("123456", server.table("users").get(0).get("password"));
        ((EditText) change.findViewById(R.id.old_passwd_edit_text)).setText("123456");
        // Retried with the right old password and the abc typed earlier; success closes the screen
        // and stores abc.
        change.findViewById(R.id.change_passwd_btn).performClick();
        waitFor(change::isFinishing);
        assertEquals("abc", server.table("users").get(0).get("password"));
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndShown() {
        RootFragmentActivity root = startApp();
        logInAsTester(root);
        UserSettingActivity settings = openSettings(root);
        settings.findViewById(R.id.user_header_layout).performClick();
        // The shadow records activities started for a result and can hand results back to the
        // settings screen.
        ShadowActivity shadow = shadowOf(settings);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the picker with an image URI makes the screen start the crop next, so the
        // second getNextStartedActivityForResult returns the crop intent.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 37 by 23 bitmap, returned as the crop's data extra; its 37-pixel width is what shows37
        // later looks for in each ImageView.
        Bitmap bitmap = Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffff0000);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        Map<String, Object> tester = server.table("users").get(0);
        // The server stores the upload under a name starting upload_, and the cached user's header
        // URL ends with that name.
        waitFor(() -> String.valueOf(tester.get("headerUrl")).startsWith("upload_"));
        waitFor(() -> User.getCachedUser().getHeaderUrl().endsWith((String) tester.get("headerUrl")));
        ImageView avatar = (ImageView) mine(root).findViewById(R.id.user_header_imageview);
        ImageView here = (ImageView) settings.findViewById(R.id.user_header_image);
        waitFor(() -> shows37(avatar) && shows37(here));
    }

    /**
     * True only for a BitmapDrawable whose bitmap is 37 pixels wide; the height is not compared.
     */
    private static boolean shows37(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 37;
    }

    @Test
    public void logOutClearsTheUser() {
        RootFragmentActivity root = startApp();
        logInAsTester(root);
        // A saved address lets the test check that logout clears the stored address too.
        Address address = new Address();
        address.setName("Tester");
        AddressStorage.saveAddress(root, address);
        UserSettingActivity settings = openSettings(root);
        settings.findViewById(R.id.logout_btn).performClick();
        assertTrue(settings.isFinishing());
        waitFor(() -> "".equals(headerName(root)));
        ImageView avatar = (ImageView) mine(root).findViewById(R.id.user_header_imageview);
        assertEquals(R.mipmap.mine_logout_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertFalse(User.isLoggedIn());
        // Logout also removes the favourites and the stored address that belonged to the user.
        assertFalse(LocalDataManager.getInstance().isFavorite("103", "1"));
        assertNull(AddressStorage.loadAddress(root));
    }

    @Test
    public void collectionsListTheUsersProductsAndOpenThem() {
        // With no specs, 104's row should show only its name, which the row-reuse check below
        // relies on.
        server.table("products").get(3).put("productSpecs", new ArrayList<>()); // Apple, 104
        RootFragmentActivity root = startApp();
        logInAsTester(root);
        tapRow(root, 3);
        CollectionActivity collections = follow(root, CollectionActivity.class);
        ListView list = (ListView) collections.findViewById(R.id.collection_list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Only data rows are counted: headers and footers are taken off the adapter's count. The
        // tester starts with one collection.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        Product p = (Product) list.getItemAtPosition(1);
        assertEquals("103", p.getProductId());
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        View footer = rows.getView(rows.getCount() - 1, null, list);
        server.table("collections").add(collection("6002", "104")); // older than 103
        footer.performClick(); // load more: the older row is added below
        // 3 is the header, one row and the footer; any other count means the next page arrived.
        waitFor(() -> rows.getCount() != 3);
        assertEquals(Arrays.asList("103", "104"), productIds(list));
        server.table("collections").add(collection("6003", "101")); // newer than 103
        // A press near the top dragged 390 pixels down and released, which the list takes as a
        // pull to refresh.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) { // pull to refresh: every row once, newest first
            list.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 0, touch[1], 0));
        }
        // 4 is the header, two rows and the footer, the count before the refresh answered.
        waitFor(() -> rows.getCount() != 4);
        assertEquals(Arrays.asList("101", "103", "104"), productIds(list));
        // the row view of 101 reused for 104, which has no spec: none of 101's spec and price stays
        assertEquals(Arrays.asList("Apple 苹果"), texts(rows.getView(3, rows.getView(1, null, list), list)));
        // Position 1 is now 101, the newest collection; the detail screen gets the Product as a
        // serializable extra.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(collections).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Product) detail.getSerializableExtra("")).getProductId());
    }

    /**
     * A collections table row for user 1, the tester; extId carries the product id.
     */
    private static Map<String, Object> collection(String collectionId, String productId) {
        Map<String, Object> row = new HashMap<>();
        row.put("collectionId", collectionId);
        row.put("userId", "1");
        row.put("extId", productId);
        return row;
    }

    private static List<String> productIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((Product) list.getItemAtPosition(i)).getProductId());
        }
        return ids;
    }

    @Test
    public void collectionsOfAUserWithoutAnyShowTheEmptyState() {
        RootFragmentActivity root = startApp();
        // A second account, which has no collections on the server.
        logIn(root, "13900000000", "654321");
        tapRow(root, 3);
        CollectionActivity collections = follow(root, CollectionActivity.class);
        View empty = collections.findViewById(R.id.reloading_aninamtion);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(collections.getString(R.string.alert_not_data),
                ((TextView) collections.findViewById(R.id.reloading_text)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        RootFragmentActivity root = startApp();
        // Feedback needs no login; row 7 opens it.
        tapRow(root, 7);
        FeedBackActivity feedback = follow(root, FeedBackActivity.class);
        feedback.findViewById(R.id.write_comments_btn).performClick(); // empty text: only the message
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("feedbacks").isEmpty());
        ((EditText) feedback.findViewById(R.id.write_comments_edit_text)).setText("more tea please");
        feedback.findViewById(R.id.write_comments_btn).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("more tea please", server.table("feedbacks").get(0).get("message"));
    }

    @Test
    public void contactRowOpensTheContactPage() {
        RootFragmentActivity root = startApp();
        // Row 8 opens the contact page in the app's own WebView screen.
        tapRow(root, 8);
        WebViewActivity page = follow(root, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals("http://www.shop.example/html/mobile_contact.html", shadowOf(web).getLastLoadedUrl());
        // one of the page's images failing (isForMainFrame false) leaves the page, not the error page
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        // Reports the failure straight to the page's WebViewClient with the proxy request and no
        // error object.
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertEquals("http://www.shop.example/html/mobile_contact.html", shadowOf(web).getLastLoadedUrl());
    }
}
