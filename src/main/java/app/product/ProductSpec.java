/*
 * Models one purchasable spec of a product, with its own image and three price strings. parseSpecs
 * turns the productSpecs array into these objects for Product.fromJson. It copies in the product's
 * name and marks the first spec selected, so a freshly parsed product has a default choice, which
 * setSelected can later change.
 */
package app.product;

import app.api.config.ApiConstants;
import app.base.ItemInfo;
import app.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSpec extends ItemInfo {

    /**
     * Read from the JSON key productSpecId, not specId.
     */
    private String specId;
    /**
     * Not part of the spec JSON; it is filled from the parent product's name.
     */
    private String productName;
    private String productId;
    private String imageUrl;
    private String specValue;
    /**
     * The prices stay strings exactly as sent; no number parsing happens here.
     */
    private String originPrice;
    private String factoryPrice;
    private String salePrice;

    /**
     * True only for the first parsed spec until setSelected changes it.
     */
    private boolean selected;


    /**
     * Parses productSpecs in array order. The name argument is copied into every spec's
     * productName. Returns an empty list when the array is absent.
     */
    public static ArrayList parseSpecs(String name, JSONObject json) {

        // A new list on each call, so callers can change it without touching other products.
        ArrayList result = new ArrayList();

        JSONArray array = CommonUtils.getJsonArray(json, "productSpecs");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = CommonUtils.getJsonObjectAt(array, i);
                ProductSpec spec = new ProductSpec();
                spec.specId = CommonUtils.getJsonString(obj, "productSpecId");
                spec.productName = name;
                spec.productId = CommonUtils.getJsonString(obj, "productId");
                String imagePath = CommonUtils.getJsonString(obj, "imageUrl");
                // The base URL is put in front of imagePath without checking it.
                spec.imageUrl = ApiConstants.originImageBaseUrl + imagePath;
                spec.specValue = CommonUtils.getJsonString(obj, "specValue");
                spec.originPrice = CommonUtils.getJsonString(obj, "originPrice");
                spec.factoryPrice = CommonUtils.getJsonString(obj, "factoryPrice");
                spec.salePrice = CommonUtils.getJsonString(obj, "salePrice");

                // Only the spec at index 0 is flagged selected. With three specs the flags are true,
                // false, false, so reordering the JSON changes which one is selected.
                if(i==0){
                    spec.setSelected(true);
                }else{
                    spec.setSelected(false);
                }

                result.add(spec);
            }
        }
        return result;
    }

    /**
     * Setting one spec's flag does not clear the others; callers that want a single choice must
     * clear the rest themselves.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpecId() {
        return specId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setFactoryPrice(String factoryPrice) {
        this.factoryPrice = factoryPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getFactoryPrice() {
        return factoryPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public boolean isSelected() {
        return selected;
    }
}
