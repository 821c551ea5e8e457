/*
 * Shows one product as a list of rows and lets the user favorite it, pick a spec, buy it now, add
 * it to the cart or open its comments. onCreate binds the views and an adapter over the inherited
 * items list, then loadIntentData either takes the product from the intent or fetches it by id;
 * both paths end in populateList and updateCollectionIcon. populateList records rowShift, which
 * the click and spec handlers use to find the attribute, spec and comment rows. selectedIndex, set
 * by the spec picker, chooses the spec used when buying or adding to the cart.
 */
package com.ixletix.product.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletix.R;
import com.ixletix.car.activitys.CarActivity;
import com.ixletix.comments.activitys.CommentsActivity;
import com.ixletix.fillorder.activitys.FillOrderActivity;
import com.ixletix.login.LoginActivity;

import adapter.CellAdapter;

import app.api.ApiRequests;
import app.api.CartManager;
import app.api.LocalDataManager;

import app.base.LoadingActivity;

import app.model3.EmptyModel;

import app.product.HomeAdvItem;
import app.product.Product;
import app.product.ProductPriceItem;
import app.product.ProductSpec;
import app.product.SubTitleItem;
import app.product.TitleItem;

import app.user.User;

import app.util.CollectionUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import callbacks.ItemSelectListener;

import dialog.LoadingDialogHelper;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import popup.BottomMenuDialog;

import ui.SpecDialog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

/**
 * 产品详情
 */
public class ProductDetailActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        BottomMenuDialog.BottomMenuBuilder.OnItemSelectListener,
        ItemSelectListener, SpecDialog.SpecPopupBuilder.SpecChoiceCallback {
    private RelativeLayout shopCarLayout;
    private LinearLayout navBackLayout;
    private LinearLayout collectionLayout;
    private ImageView collectionImage;

    private ListView listView;
    private CellAdapter adapter;
    private Button buyNowButton;
    private Button addToCartButton;

    /**
     * Set by loadIntentData or ProductDetailCallback and read directly by the collection
     * callbacks. The click handlers dereference it without a null check, so they rely on it being
     * loaded first.
     */
    Product product;
    /**
     * Index into product.getSpecs() for the chosen spec. It stays 0, the first spec shown in the
     * price row, until the picker reports a choice.
     */
    private int selectedIndex = 0;
    /** Rows missing above the attribute, spec and comment rows (3, 5 and 7 with banner and price) */
    private int rowShift = 0;

    /**
     * Appends rows in a fixed order. First comes an optional banner (type 0), then a price row
     * (type 1, only when specs exist, using the first spec's prices). Spacer rows (type 3)
     * separate the attribute, spec and comment rows (type 2). A detail title (type 4) follows,
     * then the detail image strings.
     */
    void populateList(Product product) {
        List<String> images = product.getFocusImages();
        if (CollectionUtils.isNotEmpty(images)) {
            HomeAdvItem advItem = new HomeAdvItem();
            advItem.setViewType(0);
            advItem.setItems(images);
            items.add(advItem);
        }

        ProductPriceItem priceItem = new ProductPriceItem();
        priceItem.setViewType(1);
        priceItem.setName(product.getName());
        List<ProductSpec> specs = product.getSpecs();
        String specValue = "";
        if (CollectionUtils.isNotEmpty(specs)) {
            ProductSpec specOne = specs.get(0);
            specValue = specOne.getSpecValue();
            priceItem.setOriginPrice(specOne.getOriginPrice());
            priceItem.setSalePrice(specOne.getSalePrice());
            items.add(priceItem);
        }

        EmptyModel emptyModel = new EmptyModel();
        emptyModel.setViewType(3);
        items.add(emptyModel);
        // With both the banner and the price row present, items holds 3 here and rowShift is 0.
        // With no banner it holds 2 and rowShift is 1, so the spec row sits at index 4 and a click
        // at 4 is treated as 5. This relies on items being empty when populateList starts.
        rowShift = 3 - items.size();

        SubTitleItem configItem = new SubTitleItem();
        configItem.setTitle("");
        configItem.setSubtitle("");
        configItem.setViewType(2);
        items.add(configItem);

        emptyModel = new EmptyModel();
        emptyModel.setViewType(3);
        items.add(emptyModel);

        SubTitleItem specItem = new SubTitleItem();
        specItem.setTitle("");
        // The spec row starts with the first spec's value, or empty text when there are no specs.
        specItem.setSubtitle("" + specValue);
        specItem.setViewType(2);
        items.add(specItem);

        emptyModel = new EmptyModel();
        emptyModel.setViewType(3);
        items.add(emptyModel);

        SubTitleItem commentItem = new SubTitleItem();
        commentItem.setTitle("");
        commentItem.setSubtitle("");
        commentItem.setViewType(2);
        items.add(commentItem);

        emptyModel = new EmptyModel();
        emptyModel.setViewType(3);
        items.add(emptyModel);

        TitleItem detailTitleItem = new TitleItem();
        detailTitleItem.setTitle("");
        detailTitleItem.setViewType(4);
        items.add(detailTitleItem);

        List<String> images1 = product.getDetailImages();
        if (CollectionUtils.isNotEmpty(images1)) {
            items.addAll(images1);
        }

        // The adapter wraps items directly, so the appended rows appear only after this
        // notification. showContent then swaps the loading layout for the list.
        adapter.notifyDataSetChanged();
        showContent();
    }

    /**
     * The reply arrives in ProductDetailCallback, which fills the list or shows the no-data view.
     */
    private void loadProduct(String productId) {
        ApiRequests.getProduct(productId, new ProductDetailCallback(this));
    }


    private void loadIntentData() {
        showLoadingLayout();
        // When the loading flag is set, only an id travels in the intent and the product arrives
        // later. Otherwise a serialized product is expected and rendered at once.
        boolean isLoading = getIntent().getBooleanExtra("PRODUCT_DETAIL_IS_LOADING", false);
        if (isLoading) {
            String productId = getIntent().getStringExtra("PRODUCT_DETAIL_ID");
            loadProduct(productId);
        } else {
            this.product = (Product) getIntent().getSerializableExtra("");
            populateList(product);
            updateCollectionIcon();
        }
    }

    // 跳转到登录
    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.present_up_in, R.anim.present_up_out);
    }

    // 更新收藏图标
    final void updateCollectionIcon() {
        // Logged-out users always get the empty icon. The product must already be set, because its
        // id is read without a null check.
        User session = User.getCachedUser();
        if (User.isLoggedIn()) {
            boolean isFavorite = LocalDataManager.getInstance().isFavorite(product.getProductId(), session.getUserId());
            if (isFavorite) {
                collectionImage.setImageResource(R.mipmap.product_collected);
            } else {
                collectionImage.setImageResource(R.mipmap.product_not_collected);
            }
        } else {
            collectionImage.setImageResource(R.mipmap.product_not_collected);
        }
    }

    // 显示属性对话框
    private void showSpecDialog() {
        BottomMenuDialog.BottomMenuBuilder builder = new BottomMenuDialog.BottomMenuBuilder(this);
        builder.setOnItemSelectListener(this);
        if (null != product) {
            List list = product.getAttributes();
            builder.items.addAll(list);
        }
        // The dialog is kept in the inherited loadingDialog field, replacing any dialog it held
        // before.
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    // 顯示选择对話框
    private void showPickerDialog() {
        SpecDialog.SpecPopupBuilder builder = new SpecDialog.SpecPopupBuilder(this);
        builder.setCallback(this);
        builder.setSelectListener(this);
        if (null != product) {
            builder.product = product;
        }
        loadingDialog = builder.createDialog();
        loadingDialog.show();
    }

    @Override
    public void onSpecChosen(Object data) {

    }

    @Override
    public void onItemSelected(Object data) {

    }

    /**
     * 选择规格 Object spec
     */
    @Override
    public void onItemSelected(Object data, int index) {
        // Called by the spec picker with the chosen ProductSpec and its index. The stored index
        // drives later buy-now and cart actions. The spec row, found at 5 minus rowShift, is
        // updated to show the new value.
        selectedIndex = index;
        ProductSpec spec = (ProductSpec) data;
        ((SubTitleItem) items.get(5 - rowShift)).setSubtitle("" + spec.getSpecValue());
        adapter.notifyDataSetChanged();
    }

    /**
     * Each of the three view-state methods leaves exactly one of the list, the loading layout and
     * the reload view visible.
     */
    public void showLoadingLayout() {
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_linear_layout:
                this.finish();
                this.overridePendingTransition(R.anim.pop_left_in, R.anim.pop_left_out);
                return;

            case R.id.shop_car_layout:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("NAV_BACK_TITLE", "");
                bundle.putString("NAV_CENTER_TITLE", "");
                intent.putExtras(bundle);
                intent.setClass(this, CarActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                return;

            // Toggles the favorite. A product already stored as a favorite sends a delete using
            // its local favorite id; otherwise an add is sent with a JSON body. Both replies go to
            // the callback classes, and logged-out users are sent to login instead.
            case R.id.collection_layout:
                User session = User.getCachedUser();
                if (User.isLoggedIn()) {
                    boolean isFavorite = LocalDataManager.getInstance().isFavorite(product.getProductId(), session.getUserId());
                    if (isFavorite) {
                        String favoriteId = LocalDataManager.getInstance().getFavoriteId(product.getProductId(), session.getUserId());
                        // A favorite known locally but with no stored id sends no request, so the
                        // icon is left unchanged.
                        if (StringUtils.isNotEmpty(favoriteId)) {
                            ApiRequests.deleteCollection(favoriteId, new CancelCollectionCallback(this, session));
                        }
                    } else {
                        JSONObject param = new JSONObject();
                        JsonUtils.putString(param, "userId", session.getUserId());
                        JsonUtils.putString(param, "", "PRODUCT");
                        JsonUtils.putString(param, "", product.getProductId());

                        ByteArrayEntity requestBody = null;
                        try {
                            String json = param.toString();
                            // The JSON text is sent as UTF-8 bytes in the request body.
                            requestBody = new ByteArrayEntity(json.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException exception) {

                        }
                        ApiRequests.addCollection(requestBody, new AddCollectionCallback(this, session));
                    }
                } else {
                    gotoLogin();
                }
                return;

            case R.id.buy_now_btn:
                // When specs exist, the chosen spec's sale price, its index and a quantity of 1
                // are written onto the product itself before it is passed to the order screen.
                // With no specs the product is passed unchanged.
                List<ProductSpec> specList = product.getSpecs();
                if (CollectionUtils.isNotEmpty(specList)) {
                    // selectedIndex is used against this list without a bounds check, so it must
                    // come from this product's specs.
                    ProductSpec spec = specList.get(selectedIndex);
                    product.setSelectedSpecIndex(selectedIndex);
                    product.setQuantity(1);
                    product.setPrice(spec.getSalePrice());
                }
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putString("NAV_BACK_TITLE", "");
                bundle1.putString("NAV_CENTER_TITLE", "");
                bundle1.putSerializable("", product);
                bundle1.putBoolean("IS_BUY_NOW", true);
                intent1.putExtras(bundle1);
                intent1.setClass(this, FillOrderActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                return;

            case R.id.add_to_shop_car:
                // Adds the product under the chosen spec's id. With no specs nothing is added and
                // no dialog is shown.
                List<ProductSpec> specList1 = product.getSpecs();
                if (CollectionUtils.isNotEmpty(specList1)) {
                    ProductSpec spec1 = specList1.get(selectedIndex);
                    product.setSelectedSpecIndex(selectedIndex);
                    CartManager.addItem(product, spec1.getSpecId());
                    LoadingDialogHelper.create(ProductDetailActivity.this, "").show();
                }
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        String navBackTitle = getIntent().getStringExtra("NAV_BACK_TITLE");
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(navBackTitle);

        String centerTitle = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(centerTitle);

        shopCarLayout = (RelativeLayout) findViewById(R.id.shop_car_layout);
        shopCarLayout.setOnClickListener(this);

        navBackLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        navBackLayout.setOnClickListener(this);

        collectionLayout = (LinearLayout) findViewById(R.id.collection_layout);
        collectionLayout.setOnClickListener(this);

        buyNowButton = (Button) findViewById(R.id.buy_now_btn);
        buyNowButton.setOnClickListener(this);

        addToCartButton = (Button) findViewById(R.id.add_to_shop_car);
        addToCartButton.setOnClickListener(this);

        collectionImage = (ImageView) findViewById(R.id.collection_image_view);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_aninamtion);
        loadingText = (TextView) findViewById(R.id.loading_more);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        contentLayout = (LinearLayout) findViewById(R.id.reloading_aninamtion);
        titleText = (TextView) findViewById(R.id.reloading_text);
        contentLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.product_detail_list_view);
        listView.setOnItemClickListener(this);
        // The adapter shares the items list, so populateList only has to append rows and notify.
        adapter = new CellAdapter(this, items);
        listView.setAdapter(adapter);

        // Runs last because it may populate the list at once, which needs the views and adapter
        // bound above.
        loadIntentData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("position-->" + position);
        // Shifting raw positions makes 3, 5 and 7 always mean the attribute, spec and comment
        // rows. Without a banner, for example, a tap at position 2 becomes 3 and opens the
        // attribute dialog.
        position += rowShift;
        if (position == 3) {
            showSpecDialog();
        } else if (position == 5) {
            showPickerDialog();
        } else if (position == 7) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("", product);
            bundle.putString("NAV_BACK_TITLE", "");
            bundle.putString("NAV_CENTER_TITLE", "");
            intent.putExtras(bundle);
            intent.setClass(this, CommentsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Used when fetching the product by id fails; the reload view doubles as the message area.
     */
    public void showNoData() {
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        titleText.setText(R.string.alert_not_data);
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }
}
