/*
 * Checks the home list, the category tab and search, each reached from the app's start. Where a
 * case needs more or fewer products, the test server's product table is edited first. Small
 * helpers build rows straight from a list's adapter. This avoids scrolling and lets a row be built
 * into a recycled view. The header count passed to names skips the header and footer rows that
 * wrap the home and product lists.
 */
package com.ixletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.ixletix.product.activitys.ProductDetailActivity;
import com.ixletix.search.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Home tab, category tab and search, each from the app's start, and the faults found on their paths. */
public class CatalogTest extends ShopTestBase {

    /** The first text of each row the list's adapter builds (header and footer rows excluded). */
    static List<String> names(ListView list, int header) {
        List<String> out = new ArrayList<>();
        // Runs from header to count minus header. With header 1 it drops position 0 and the last
        // position; with 0 it reads every row. This assumes that a list with a header also has a
        // footer.
        for (int i = header; i < list.getAdapter().getCount() - header; i++) {
            // A null convert view builds each row fresh, including rows that are off screen.
            out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
    }

    static String detailName(ProductDetailActivity detail) {
        // Row 1 of the detail list is the row whose first text is the product name.
        ListView rows = (ListView) detail.findViewById(R.id.product_detail_list_view);
        return texts(rows.getAdapter().getView(1, null, rows)).get(0);
    }

    /** Row `to` built in the view that row `from` was built in, as a scrolling list reuses it. */
    private static View reused(ListView list, int from, int to) {
        // The inner call builds row from into a new view; the outer call passes that view as
        // convertView, as a scrolling list does.
        return list.getAdapter().getView(to, list.getAdapter().getView(from, null, list), list);
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeTabListsProductsNewestFirstLoadsMoreAndOpensTheTappedOne() {
        // Ten copies of product 7 get ids 900 to 909, names Rice 0 to Rice 9 and createTime values
        // that fall by 1 ms each, so Rice 0 is the newest copy and Rice 9 the oldest.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> copy = new HashMap<>(server.table("products").get(7));
            copy.put("productId", "90" + i);
            copy.put("name", "Rice " + i);
            copy.put("createTime", "" + (1716000000000L - i));
            server.table("products").add(copy);
        }
        RootFragmentActivity root = startApp();
        ListView list = (ListView) root.findViewById(R.id.home_fragment).findViewById(R.id.home_list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The eight seeded products come first, then the copies; of the 18 products, the first
        // page holds 15.
        assertEquals(Arrays.asList("Green Tea 绿茶", "Black Tea 红茶", "Oolong Tea 乌龙茶", "Apple 苹果",
                "Orange 橙子", "Peanut 花生", "Walnut 核桃", "Rice 大米", "Rice 0"), names(list, 1).subList(0, 9));
        assertEquals(15, names(list, 1).size());
        // The last adapter position is the footer. Clicking it loads the next page, after which
        // all 18 are listed and Rice 9 is last.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> names(list, 1).size() == 18);
        assertEquals("Rice 9", names(list, 1).get(17));
        // Position 4 counts the header, so it opens the fourth product, Apple.
        list.performItemClick(null, 4, 4);
        assertEquals("Apple 苹果", detailName(follow(root, ProductDetailActivity.class)));
    }

    @Test
    public void aReusedRowOfAProductWithoutSpecsShowsNoSpecOrPriceOfTheRowBefore() {
        // Product 1, Black Tea, is left with no specs.
        server.table("products").get(1).put("productSpecs", new ArrayList<>()); // Black Tea
        RootFragmentActivity root = startApp();
        ListView home = (ListView) root.findViewById(R.id.home_fragment).findViewById(R.id.home_list_view);
        waitFor(() -> home.getVisibility() == View.VISIBLE);
        // Black Tea's row (position 2) is built in Green Tea's view (position 1) and must show
        // only its name, with no spec or price left over from the earlier row. The same check is
        // repeated on the category tab's product list.
        assertEquals(Arrays.asList("Black Tea 红茶"), texts(reused(home, 1, 2)));
        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ListView products = (ListView) root.findViewById(R.id.cate_fragment).findViewById(R.id.product_list_view);
        waitFor(() -> products.getAdapter().getCount() > 2);
        assertEquals(Arrays.asList("Black Tea 红茶"), texts(reused(products, 1, 2)));
    }

    @Test
    public void categoryTabShowsFirstCategorysProductsThenThePickedOnes() {
        RootFragmentActivity root = startApp();
        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        View cate = root.findViewById(R.id.cate_fragment);
        ListView cates = (ListView) cate.findViewById(R.id.cate_list_view);
        ListView products = (ListView) cate.findViewById(R.id.product_list_view);
        waitFor(() -> products.getAdapter().getCount() > 2);
        // The category list has no header, so names reads it from 0; the product list has one, so
        // it is read from 1.
        assertEquals(Arrays.asList("茶叶 Tea", "水果 Fruit", "零食 Snacks", "粮油 Grain & Oil"), names(cates, 0));
        assertEquals(Arrays.asList("Green Tea 绿茶", "Black Tea 红茶", "Oolong Tea 乌龙茶"), names(products, 1));
        cates.performItemClick(null, 1, 1);
        // Picking a category shows the loading spinner at once; the list appears when the load
        // returns.
        assertTrue(shown(cate, R.id.product_loading_aninamtion));
        waitFor(() -> products.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Apple 苹果", "Orange 橙子"), names(products, 1));
        // With the header counted, position 2 is the second fruit, Orange.
        products.performItemClick(null, 2, 2);
        assertEquals("Orange 橙子", detailName(follow(root, ProductDetailActivity.class)));
    }

    @Test
    public void searchListsMatchesOpensTheTappedRowShowsTipsAndClears() {
        RootFragmentActivity root = startApp();
        root.findViewById(R.id.home_fragment).findViewById(R.id.home_search_bar).performClick();
        SearchActivity search = follow(root, SearchActivity.class);
        EditText field = (EditText) search.findViewById(R.id.search_products_bar_text_view);
        View clear = search.findViewById(R.id.search_clear_button);
        ListView list = (ListView) search.findViewById(R.id.search_list_view);
        // The clear button is hidden while the field is empty and shown once text is typed.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        field.setText("tea");
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The search starts on the IME search action, not on typing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Green Tea 绿茶", "Black Tea 红茶", "Oolong Tea 乌龙茶"), names(list, 0));
        // the list has no header: row 1 is the second match (was i - 1, the row above)
        list.performItemClick(null, 1, 1);
        assertEquals("Black Tea 红茶", detailName(follow(search, ProductDetailActivity.class)));

        // A term with no match shows the search tips in the reloading layout and leaves the
        // adapter empty.
        field.setText("durian");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.findViewById(R.id.reloading_aninamtion).getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.search_text_tips),
                texts(search.findViewById(R.id.reloading_aninamtion)).get(0));
        assertEquals(0, list.getAdapter().getCount());
        // Clear empties the field and hides itself again.
        clear.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void newlyPickedCategoryWithNoRowsDropsOldRowsAndSpinner() {
        RootFragmentActivity root = startApp();
        ((TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        View cate = root.findViewById(R.id.cate_fragment);
        ListView products = (ListView) cate.findViewById(R.id.product_list_view);
        waitFor(() -> products.getAdapter().getCount() > 2);
        // Products with cateId 3 are removed after the first category has loaded, and the test
        // relies on row 2 being that category, so its load returns no products.
        server.table("products").removeIf(p -> "3".equals(p.get("cateId")));
        ((ListView) cate.findViewById(R.id.cate_list_view)).performItemClick(null, 2, 2);
        // The empty-result layout replaces both the spinner and the list.
        waitFor(() -> shown(cate, R.id.product_reloading_aninamtion));
        assertEquals(View.INVISIBLE, cate.findViewById(R.id.product_loading_aninamtion).getVisibility());
        assertEquals(View.INVISIBLE, products.getVisibility());
        assertEquals(2, products.getAdapter().getCount()); // header and footer only
        assertEquals(root.getString(R.string.alert_not_data),
                texts(cate.findViewById(R.id.product_reloading_aninamtion)).get(0));
    }
}
