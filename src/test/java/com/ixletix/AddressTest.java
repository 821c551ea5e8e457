/*
 * Robolectric tests of the address list, editor and area picker, checked against the server's
 * addresses table, where the tester starts with one default address, 8001. openManage reaches the
 * list through the Mine tab, pickArea and pickFrom walk the chain of area levels the editor opens,
 * and defaultId and storedName compare the server's default with the address AddressStorage keeps
 * locally.
 */
package com.ixletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixletix.mine.activitys.AddressEditActivity;
import com.ixletix.mine.activitys.AddressManageActivity;
import com.ixletix.mine.activitys.SelectAreaActivity;

import app.model3.Address;
import app.prefs.AddressStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends ShopTestBase {

    /** Mine tab → address row → the address list, once its load has answered. */
    private AddressManageActivity openManage() {
        RootFragmentActivity root = startApp();
        logInAsTester(root);
        ((ListView) root.findViewById(R.id.mine_fragment).findViewById(R.id.list)).performItemClick(null, 5, 5);
        // Row 5 of the Mine list opens the address list.
        AddressManageActivity manage = follow(root, AddressManageActivity.class);
        waitFor(() -> manage.findViewById(R.id.loading_aninamtion).getVisibility() != View.VISIBLE);
        return manage;
    }

    private static ListView list(Activity manage) {
        return (ListView) manage.findViewById(R.id.address_list_view);
    }

    /**
     * row is a child index, not an adapter position; the address list has no header, so child i is
     * address i while every row fits on screen.
     */
    private static void tap(Activity manage, int row, int button) {
        list(manage).getChildAt(row).findViewById(button).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The area names a level lists (child 0 is the XListView header). */
    private static List<String> areas(SelectAreaActivity level) {
        ListView list = (ListView) level.findViewById(R.id.life_list_view);
        List<String> shown = new ArrayList<>();
        // Starts at child 1 and keeps only children whose own id is name_text_view, so other
        // children are skipped; each kept row gives its first text.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getId() == R.id.name_text_view) shown.add(texts(list.getChildAt(i)).get(0));
        }
        return shown;
    }

    private static void choose(SelectAreaActivity level, String name) {
        ListView list = (ListView) level.findViewById(R.id.life_list_view);
        // Area rows follow the header in order, hence the +1; an unknown name gives index -1 and
        // so clicks position 0, the header.
        int pos = areas(level).indexOf(name) + 1;
        list.performItemClick(list.getChildAt(pos), pos, pos);
    }

    /** Follows the chain from the level `from` started, choosing the names; returns each level's list. */
    private static List<List<String>> pickFrom(AddressEditActivity editor, Activity from, String... names) {
        List<List<String>> levels = new ArrayList<>();
        List<Activity> chain = new ArrayList<>();
        // When from is a level already open, it joins the chain so the wait below also covers its
        // closing; the editor itself never does.
        if (from != editor) chain.add(from);
        for (String name : names) {
            // Each choice opens the next level from the one before, so from moves down the chain.
            SelectAreaActivity level = follow(from, SelectAreaActivity.class);
            levels.add(areas(level));
            choose(level, name);
            chain.add(from = level);
        }
        chain.add(follow(from, SelectAreaActivity.class)); // the leaf: no children, closes the chain
        // The leaf closing the chain must finish every level opened for this pick, including from
        // when it was an open level.
        waitFor(() -> chain.stream().allMatch(Activity::isFinishing));
        // Pausing and resuming the editor replays its return to the foreground, so the checks see
        // it as it is after the chain has closed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        return levels;
    }

    private static List<List<String>> pickArea(AddressEditActivity editor, String... names) {
        editor.findViewById(R.id.address_area_text_view).performClick();
        return pickFrom(editor, editor, names);
    }

    /**
     * A server addresses row for user 1, the tester; isDefault goes in as 1 for the default and 0
     * otherwise.
     */
    private static Map<String, Object> row(String id, String name, int isDefault) {
        Map<String, Object> a = new HashMap<>();
        a.put("userAddressId", id);
        a.put("userId", "1");
        a.put("name", name);
        a.put("mobilePhone", "13900000000");
        a.put("addressHost", "浙江省杭州市西湖区");
        a.put("addressDetail", "文三路1号");
        a.put("isDefaultAdress", isDefault);
        return a;
    }

    private Object defaultId() {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> a : server.table("addresses")) {
            if (((Number) a.get("isDefaultAdress")).intValue() == 1) {
                ids.add(a.get("userAddressId"));
            }
        }
        // Fails with no default as well as with two.
        assertEquals("exactly one default", 1, ids.size());
        return ids.get(0);
    }

    private static String storedName(Activity a) {
        Address stored = AddressStorage.loadAddress(a);
        return stored == null ? null : stored.getName();
    }

    @Test
    public void manageListsAddressesSetsDefaultAndDeletesWithReload() {
        // A second, non-default address next to 8001, the tester's default.
        server.table("addresses").add(row("8002", "李四", 0));
        AddressManageActivity manage = openManage();
        assertEquals(2, list(manage).getChildCount());
        assertTrue(texts(list(manage)).contains("北京市 朝阳区 Beijing建国路88号 88 Jianguo Road"));
        assertEquals("张三 Zhang San", storedName(manage));

        // Row 1 is 8002; making it default moves the stored address to it, and the server keeps
        // one default.
        tap(manage, 1, R.id.set_default_address_btn);
        waitFor(() -> "李四".equals(storedName(manage)));
        assertEquals("8002", defaultId());

        // Deleting 8002, now the default, leaves 8001 as the single default and the stored address
        // follows it back.
        tap(manage, 1, R.id.delete_address_btn);
        waitFor(() -> list(manage).getChildCount() == 1);
        assertEquals(1, server.table("addresses").size());
        assertEquals("8001", defaultId());
        assertEquals("张三 Zhang San", storedName(manage));
        assertEquals("张三 Zhang San", texts(list(manage)).get(0));
    }

    @Test
    public void editorAddsAndEditsAnAddressThenTheListReloads() {
        AddressManageActivity manage = openManage();
        manage.findViewById(R.id.add_address_btn).performClick();
        AddressEditActivity add = follow(manage, AddressEditActivity.class);
        assertEquals("", text(add, R.id.address_name_edit_text));
        ((EditText) add.findViewById(R.id.address_name_edit_text)).setText("王五");
        ((EditText) add.findViewById(R.id.address_phone_edit_text)).setText("13700000000");
        // Picks three levels; the server stores the three names joined without separators as
        // addressHost.
        pickArea(add, "浙江省", "宁波市", "海曙区");
        ((EditText) add.findViewById(R.id.address_detail_edit_text)).setText("中山路2号");
        add.findViewById(R.id.save_address_btn).performClick();
        waitFor(add::isFinishing);
        waitFor(() -> list(manage).getChildCount() == 2);
        Map<String, Object> added = server.table("addresses").get(1);
        assertEquals("王五", added.get("name"));
        assertEquals("13700000000", added.get("mobilePhone"));
        assertEquals("浙江省宁波市海曙区", added.get("addressHost"));
        assertEquals("中山路2号", added.get("addressDetail"));
        assertEquals("8001", defaultId());

        tap(manage, 0, R.id.edit_address_btn);
        AddressEditActivity edit = follow(manage, AddressEditActivity.class);
        assertEquals("张三 Zhang San", text(edit, R.id.address_name_edit_text));
        assertEquals("北京市 朝阳区 Beijing", text(edit, R.id.address_area_text_view));
        ((EditText) edit.findViewById(R.id.address_detail_edit_text)).setText("建国路99号");
        edit.findViewById(R.id.save_address_btn).performClick();
        waitFor(() -> texts(list(manage)).contains("北京市 朝阳区 Beijing建国路99号"));
        // Still two rows, so saving an opened address edits it rather than adding one.
        assertEquals(2, server.table("addresses").size());
        // 8001 is the default, so the stored address picks up the new detail too.
        assertEquals("建国路99号", AddressStorage.loadAddress(manage).getAddressDetail());
    }

    @Test
    public void areaChainListsEachLevelClosesAtTheLeafAndStartsAfresh() {
        AddressManageActivity manage = openManage();
        tap(manage, 0, R.id.edit_address_btn);
        AddressEditActivity edit = follow(manage, AddressEditActivity.class);
        List<List<String>> levels = pickArea(edit, "广东省", "深圳市", "南山区");
        // Each level lists the children of the choice before it, two per level here.
        assertEquals(List.of("广东省", "浙江省"), levels.get(0));
        assertEquals(List.of("广州市", "深圳市"), levels.get(1));
        assertEquals(List.of("福田区", "南山区"), levels.get(2));
        assertEquals("广东省深圳市南山区", text(edit, R.id.address_area_text_view));

        // a new pick starts afresh; a level left with back adds nothing to the names
        edit.findViewById(R.id.address_area_text_view).performClick();
        SelectAreaActivity top = follow(edit, SelectAreaActivity.class);
        choose(top, "广东省");
        // Closes with back the city level the first choice opened, returning to top.
        follow(top, SelectAreaActivity.class).findViewById(R.id.nav_back_linear_layout).performClick();
        choose(top, "浙江省");
        // Continues the chain from top, which is already open and must close with the rest.
        pickFrom(edit, top, "杭州市", "西湖区");
        assertTrue(top.isFinishing());
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.address_area_text_view));
    }

    @Test
    public void emptyOrDefaultlessListLeavesNoStaleDefault() {
        AddressManageActivity manage = openManage();
        tap(manage, 0, R.id.delete_address_btn);
        // Deleting the only address shows the empty state in the reloading view instead of the
        // list.
        waitFor(() -> manage.findViewById(R.id.reloading_aninamtion).getVisibility() == View.VISIBLE);
        assertEquals(manage.getString(R.string.alert_not_data), text(manage, R.id.reloading_text));
        assertFalse(list(manage).isShown());
        assertTrue(server.table("addresses").isEmpty());
        assertNull(AddressStorage.loadAddress(manage));

        // a list with no default (e.g. left by another client) also clears what was stored
        server.table("addresses").add(row("8002", "李四", 0));
        Address stale = new Address();
        stale.setName("旧地址");
        AddressStorage.saveAddress(manage, stale);
        // This broadcast makes the address list reload; the test then waits for its single row.
        manage.sendBroadcast(new Intent("ADD_MANAGE_REGET_DATA"));
        waitFor(() -> list(manage).getChildCount() == 1);
        // A reloaded list without a default clears the stored address, even one saved by hand.
        assertNull(AddressStorage.loadAddress(manage));
    }

    @Test
    public void failedSaveStaysInTheEditorWithTheServerMessage() {
        AddressManageActivity manage = openManage();
        tap(manage, 0, R.id.edit_address_btn);
        AddressEditActivity edit = follow(manage, AddressEditActivity.class);
        // Emptying the table while the editor is open makes the save fail on the server.
        server.table("addresses").clear();
        edit.findViewById(R.id.save_address_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        // The server's message is toasted and the editor stays open for another try.
        assertFalse(edit.isFinishing());
    }
}
