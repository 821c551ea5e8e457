/*
 * Shows the account screen: a ListView whose non-selectable header holds the avatar, the user name
 * and a clickable area, followed by rows built in loadMineData. onCreateView inflates the layout,
 * registers a receiver for LOGIN_REFRESH_NOTICE, attaches the header and a MixedListAdapter over
 * items, and sets up ImageLoader options. It then fills the rows and the header from the cached
 * User. The receiver repeats the header update whenever that broadcast arrives, and onDestroy
 * unregisters it. onItemClick opens other screens by list position and sends the user to
 * LoginActivity first for the entries that need an account.
 */
package com.ixletix.mine.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletix.R;
import com.ixletix.login.LoginActivity;
import com.ixletix.order.activitys.OrderActivity;
import com.ixletix.webview.WebViewActivity;

import app.adapter2.MixedListAdapter;
import app.base.LoadingFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.model3.EmptyModel;
import app.model3.MineItem;
import app.user.User;
import app.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends LoadingFragment implements
        AdapterView.OnItemClickListener {
    private MixedListAdapter adapter;
    private CircleImageView avatarView;
    TextView userNameView;
    private LinearLayout headerView;
    /**
     * Registered on the host activity in onCreateView and unregistered there in onDestroy; the
     * same instance must be passed to both calls.
     */
    private LoginRefreshReceiver loginReceiver;
    private ListView listView;
    private ImageView headerImageView;
    private int pendingIndex = 0;

    /**
     * Registers on getActivity(), so the fragment must be attached when this runs; the filter
     * admits only LOGIN_REFRESH_NOTICE.
     */
    private void registerLoginReceiver() {
        loginReceiver = new LoginRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOGIN_REFRESH_NOTICE");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    /**
     * Opens LoginActivity with the upward present animation, unlike the sideways push used for the
     * other screens; onItemClick calls it when a gated entry is tapped while logged out.
     */
    final void startLoginActivity() {
        Intent loginActivity = new Intent();
        loginActivity.setClass(getActivity(), LoginActivity.class);
        getActivity().startActivity(loginActivity);
        getActivity().overridePendingTransition(R.anim.present_up_in, R.anim.present_up_out);
    }

    /**
     * 加载页面数据
     */
    private void loadMineData() {
        // Rows alternate between MineItem (item type 0) and EmptyModel (view type 1) and are
        // appended without clearing items. When items starts empty and the header sits at list
        // position 0, the MineItem rows land at positions 1, 3, 5 and 7 and the spacers at 2, 4, 6
        // and 8, which is the numbering onItemClick switches on.
        MineItem mineItem = new MineItem();
        mineItem.setTitle("");
        mineItem.setItemType(0);
        items.add(mineItem);

        EmptyModel emptyModel = new EmptyModel();
        emptyModel.setViewType(1);
        items.add(emptyModel);

        MineItem mineItem2 = new MineItem();
        mineItem2.setTitle("");
        mineItem2.setItemType(0);
        items.add(mineItem2);

        EmptyModel emptyModel1 = new EmptyModel();
        emptyModel1.setViewType(1);
        items.add(emptyModel1);

        MineItem mineItem3 = new MineItem();
        mineItem3.setTitle("");
        mineItem3.setItemType(0);
        items.add(mineItem3);

        EmptyModel emptyModel3 = new EmptyModel();
        emptyModel3.setViewType(1);
        items.add(emptyModel3);

        MineItem mineItem4 = new MineItem();
        mineItem4.setTitle("");
        mineItem4.setItemType(0);
        items.add(mineItem4);

        EmptyModel emptyModel4 = new EmptyModel();
        emptyModel4.setViewType(1);
        items.add(emptyModel4);

        // The name update is posted to userNameView, so it runs later from the UI thread's message
        // queue. The avatar is requested only when the cached user has a non-empty header URL;
        // otherwise the view keeps whatever it already shows.
        if (User.isLoggedIn()) {
            User cachedUser = User.getCachedUser();
            userNameView.post(new UpdateMineNameRunnable(this, cachedUser));
            if (StringUtils.isNotEmpty(cachedUser.getHeaderUrl())) {
                imageLoader.displayImage(
                        cachedUser.getHeaderUrl(),
                        avatarView,
                        displayOptions,
                        loadingListener);
            }
        } else {
            // Logged out: the name is cleared and the logout avatar is set directly, not through
            // ImageLoader.
            userNameView.setText("");
            avatarView.setImageResource(R.mipmap.mine_logout_avatar);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        listView = (ListView) view.findViewById(R.id.list);

        // The receiver is registered before the header views are found, but a broadcast is
        // delivered on the main thread only after onCreateView returns, by which time those views
        // exist.
        registerLoginReceiver();

        // Inflated against listView with attachToRoot false, so it gets ListView layout parameters
        // without being added to the list twice.
        ViewGroup header = (ViewGroup) inflater.inflate(
                R.layout.custom_header, listView, false);
        // The header is added before setAdapter, which older Android versions require. With
        // isSelectable false, taps on it never reach onItemClick, but it still takes position 0
        // there.
        listView.addHeaderView(header, null, false);

        adapter = new MixedListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        headerView = (LinearLayout) header.findViewById(R.id.header_view);
        // The header area has its own listener because the header row itself is not selectable.
        headerView.setOnClickListener(new MineSettingClickListener(this));

        headerImageView = (ImageView) header.findViewById(R.id.listHeaderImage);

        avatarView = (CircleImageView) header
                .findViewById(R.id.user_header_imageview);
        userNameView = (TextView) header.findViewById(R.id.user_name);

        imageLoader = ImageLoader.getInstance();
        loadingListener = new DialogFadeInListener();
        // The same avatar resource is used while loading, for an empty URI and after a failed
        // load, so a placeholder shows in each of those cases; results are cached in memory and on
        // disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.mine_logout_avatar)
                .showImageForEmptyUri(R.mipmap.mine_logout_avatar)
                .showImageOnFail(R.mipmap.mine_logout_avatar).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // Runs last because it uses imageLoader, displayOptions, loadingListener, avatarView and
        // userNameView, all set above.
        loadMineData();

        return view;
    }

    public void refreshData() {
    }

    /**
     * An inner class, so onReceive can reach the fragment's header views and image loader
     * directly.
     */
    public class LoginRefreshReceiver extends BroadcastReceiver {
        final MineFragment mineFragment = MineFragment.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only this one. The body
            // repeats the header update from loadMineData and leaves the list rows untouched.
            if (intent.getAction().equals("LOGIN_REFRESH_NOTICE")) {
                if (User.isLoggedIn()) {
                    User cachedUser = User.getCachedUser();
                    userNameView.post(new UpdateMineNameFromInnerRunnable(this, cachedUser));
                    if (StringUtils.isNotEmpty(cachedUser.getHeaderUrl())) {
                        imageLoader.displayImage(
                                cachedUser.getHeaderUrl(),
                                avatarView,
                                displayOptions,
                                loadingListener);
                    }
                } else {
                    userNameView.setText("");
                    avatarView.setImageResource(R.mipmap.mine_logout_avatar);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity it was registered on, pairing with the single
        // registerLoginReceiver call in onCreateView.
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * position counts the header as 0, so it is one more than the index into items.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        System.out.println("position-->" + position);

        Intent intent;
        // Orders, collection and address management check User.isLoggedIn and fall back to
        // startLoginActivity; feedback and contact open for anyone.
        if (position == 1) {// 我的订单
            if (User.isLoggedIn()) {

                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("NAV_BACK_TITLE", "");
                bundle.putString("NAV_CENTER_TITLE", "");
                bundle.putBoolean("ISF_FEED_BACK", false);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);
                // Screens opened here slide in with the push_left pair, which their back buttons
                // reverse with pop_left.
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            } else {
                startLoginActivity();
            }

        } else if (position == 3) {// 我的收藏

            if (User.isLoggedIn()) {

                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("NAV_BACK_TITLE", "");
                bundle.putString("NAV_CENTER_TITLE", "");
                bundle.putBoolean("ISF_FEED_BACK", false);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CollectionActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            } else {
                startLoginActivity();
            }

        } else if (position == 3) {// 设置

            intent = new Intent();
            intent.setClass(getActivity(), MineSettingsActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);

        } else if (position == 5) {// 地址管理

            if (User.isLoggedIn()) {

                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("NAV_BACK_TITLE", "");
                bundle.putString("NAV_CENTER_TITLE", "");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), AddressManageActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            } else {
                startLoginActivity();
            }

        } else if (position == 7) {// 意见反馈

            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("NAV_BACK_TITLE", "");
            bundle.putString("NAV_CENTER_TITLE", "");
            // FeedBackActivity reads this flag into isFeedBack in onCreate.
            bundle.putBoolean("ISF_FEED_BACK", true);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), FeedBackActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);

        } else if (position == 8) {// 联系我们

            intent = new Intent();

            Bundle bundle = new Bundle();
            // WebViewActivity receives its page under PASS_WEBVIEW_URL, plus the
            // PASS_WEBVIEW_IS_MODEL flag, alongside the usual title extras.
            bundle.putString("PASS_WEBVIEW_URL", "http://www.shop.example/html/mobile_contact.html");
            bundle.putString("NAV_BACK_TITLE", "");
            bundle.putString("NAV_CENTER_TITLE", "");
            bundle.putBoolean("PASS_WEBVIEW_IS_MODEL", true);
            intent.putExtras(bundle);

            intent.setClass(getActivity(), WebViewActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);

        } else if (position == 10) {

            // Launches FeedBackActivity with the same extras as the position 7 branch.
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("NAV_BACK_TITLE", "");
            bundle.putString("NAV_CENTER_TITLE", "");
            bundle.putBoolean("ISF_FEED_BACK", true);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), FeedBackActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);

        }

    }

}
