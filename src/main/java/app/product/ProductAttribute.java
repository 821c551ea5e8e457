/*
 * Holds one name and value pair that describes a product, parsed from a productAttributes array.
 * Product.fromJson passes the whole product object to parseAttributes, which returns the pairs in
 * array order.
 */
package app.product;

import app.base.ItemInfo;
import app.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductAttribute extends ItemInfo {

    /**
     * Both IDs are kept as the strings the JSON gives, with no numeric parsing.
     */
    private String productAttributeId;
    private String productId;
    private String attributeName;
    private String attributeValue;

    /**
     * The result is never null: it is an empty list when productAttributes is absent, so
     * Product.attributes is non-null after fromJson. Each entry's four strings are copied as
     * given, with no trimming and no checks; duplicate names are kept as separate entries.
     */
    public static ArrayList parseAttributes(JSONObject json) {

        ArrayList result = new ArrayList();

        JSONArray array = CommonUtils.getJsonArray(json, "productAttributes");
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = CommonUtils.getJsonObjectAt(array, i);
                ProductAttribute attribute = new ProductAttribute();
                attribute.productAttributeId = CommonUtils.getJsonString(obj, "productAttributeId");
                attribute.productId = CommonUtils.getJsonString(obj, "productId");
                attribute.attributeName = CommonUtils.getJsonString(obj, "attributeName");
                attribute.attributeValue = CommonUtils.getJsonString(obj, "attributeValue");

                result.add(attribute);
            }
        }
        return result;
    }


    public void setProductAttributeId(String productAttributeId) {
        this.productAttributeId = productAttributeId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductAttributeId() {
        return productAttributeId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getProductId() {
        return productId;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }
}
