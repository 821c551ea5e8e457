/*
 * Builds Product rows from server JSON and carries them through the product screens and the cart.
 * fromJson copies the plain fields and puts the shared image base URL in front of each image path.
 * It sorts the images array into the main image size, the focus images and the detail images, then
 * hands attributes and specs to ProductAttribute and ProductSpec. fromJsonArray and fromJsonData
 * wrap fromJson for a bare array and for a data.items envelope. Each parsed Product gets status 2
 * as its row type, and copy gives the cart separate instances that still share their lists.
 */
package app.product;

import app.api.config.ApiConstants;
import app.base.ItemInfo;
import app.model2.CartItem;
import app.util.CommonUtils;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product extends ItemInfo implements Serializable, Cloneable {
    /**
     * Kept fixed so Products serialized before a compatible field change still deserialize.
     */
    private static final long serialVersionUID = -7060218211600464481L;

    //商品ID
    private String productId;
    //商品分类ID
    private String cateId;
    // 店铺ID
    private String storeId;
    //名称
    private String name;
    // 图片
    private String imageUrl;
    //商品介绍
    private String productIntroduction;
    /**
     * Copied from JSON as given, with no checks.
     */
    private String productionPlace;
    private String productTag;
    // 计价单位
    private String unit;
    // 售价
    private String price;

    /**
     * Kept as the server's string; it is never parsed into a date here.
     */
    private String createTime;
    /**
     * ProductAttribute objects from parseAttributes; after fromJson this is an empty list, not
     * null, when productAttributes is absent.
     */
    private List attributes;
    /**
     * ProductSpec objects in JSON order, the first one flagged selected by parseSpecs.
     */
    private List specs;

    //焦点图
    private List focusImages;
    //详情图
    private List detailImages;
    //图片宽度
    private int imageWidth;
    //图片高度
    private int imageHeight;
    // 库存
    private int quantity;

    /**
     * Not read from JSON; it is set only through setRemark.
     */
    private String remark;

    /**
     * The chosen spec index (read by the cart and fill order). Not set by fromJson. It stays 0
     * until setSelectedSpecIndex is called.
     */
    private int selectedSpecIndex;

    /**
     * Expects one product object. A quantity that is present but not an integer makes
     * Integer.parseInt throw NumberFormatException, and that exception leaves this method.
     */
    public static Product fromJson(JSONObject json) {

        Product result = new Product();

        result.productId = CommonUtils.getJsonString(json, "productId");
        result.cateId = CommonUtils.getJsonString(json, "cateId");
        result.storeId = CommonUtils.getJsonString(json, "storeId");
        result.name = CommonUtils.getJsonString(json, "name");

        String imageUrl = CommonUtils.getJsonString(json, "imageUrl");
        // No check is made on the path before the base URL is put in front of it.
        result.imageUrl = ApiConstants.originImageBaseUrl + imageUrl;
        result.productIntroduction = CommonUtils.getJsonString(json, "productIntroduction");
        result.productionPlace = CommonUtils.getJsonString(json, "productionPlace");
        result.productTag = CommonUtils.getJsonString(json, "productTag");
        result.unit = CommonUtils.getJsonString(json, "unit");
        String price = CommonUtils.getJsonString(json, "price");
        // price stays null when the JSON value is empty, so readers of getPrice must allow null.
        if(StringUtils.isNotEmpty(price)){
            result.price = price;
        }
        String quantity = CommonUtils.getJsonString(json, "quantity");
        // quantity stays 0 unless a nonempty value is given.
        if(StringUtils.isNotEmpty(quantity)){
            result.quantity = Integer.parseInt(quantity);
        }

        result.createTime = CommonUtils.getJsonString(json, "createTime");

        // When images is absent, both image lists stay null rather than empty, unlike attributes
        // and specs.
        JSONArray images = CommonUtils.getJsonArray(json, "images");
        if (images != null) {
            List<CartItem> focusImages = new ArrayList<CartItem>();
            List<ProductDetailImage> detailImages = new ArrayList<ProductDetailImage>();
            for (int i = 0; i < images.length(); ++i) {
                JSONObject obj = CommonUtils.getJsonObjectAt(images, i);
                JSONObject imageTypeObj = CommonUtils.getJsonObject(obj, "imageType");
                // Entries without an imageType object are skipped, and type names other than the
                // three below are ignored.
                if (imageTypeObj != null) {
                    String name = CommonUtils.getJsonString(imageTypeObj, "name");
                    // For PRODUCT only the size is kept; with several PRODUCT entries the last
                    // one's width and height win.
                    if (name.equals("PRODUCT")) {
                        result.imageWidth = CommonUtils.getJsonInt(obj, "width");
                        result.imageHeight = CommonUtils.getJsonInt(obj, "height");
                    } else if (name.equals("PRODUCT_FOCUS")) {
                        // Focus images reuse CartItem, with the full image URL stored in its name.
                        CartItem image = new CartItem();
                        String imagePath = CommonUtils.getJsonString(obj, "imageUrl");
                        image.setName(ApiConstants.originImageBaseUrl + imagePath);
                        focusImages.add(image);
                    } else if (name.equals("PRODUCT_DETAIL")) {
                        ProductDetailImage image = new ProductDetailImage();
                        String imagePath = CommonUtils.getJsonString(obj, "imageUrl");
                        image.setImageUrl(ApiConstants.originImageBaseUrl + imagePath);
                        image.setWidth(CommonUtils.getJsonInt(obj, "width"));
                        image.setHeight(CommonUtils.getJsonInt(obj, "height"));
                        // Status 5 is this detail image's row type, written the same way
                        // setItemType writes it.
                        image.setStatus(5);
                        detailImages.add(image);
                    }
                }
            }//end for
            result.focusImages = focusImages;
            result.detailImages = detailImages;
        }// end 焦点图规格图
        // Needs no other field, so its place in the order does not matter.
        result.attributes =  ProductAttribute.parseAttributes(json);
        // Needs result.name already assigned, since each spec copies it as its productName.
        result.specs = ProductSpec.parseSpecs(result.name, json);

        // Row type 2 is set last; setItemType can change it afterwards.
        result.setStatus(2);
        return result;
    }

    /**
     * A null array gives an empty list; the raw list holds Product objects.
     */
    public static ArrayList fromJsonArray(JSONArray array) {
        ArrayList result = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                result.add(fromJson(CommonUtils.getJsonObjectAt(array, i)));
            }
        }
        return result;
    }

    /**
     * Expects {"data": {"items": [...]}}; a missing data or items gives an empty list.
     */
    public static ArrayList fromJsonData(JSONObject json){
        ArrayList result = new ArrayList();

        JSONObject data = CommonUtils.getJsonObject(json, "data");
        if(data!=null){
            JSONArray array = CommonUtils.getJsonArray(data, "items");
            if(array!=null){
                for (int i = 0; i < array.length(); ++i) {
                    result.add(fromJson(CommonUtils.getJsonObjectAt(array, i)));
                }
            }
        }
        return result;
    }

    public void setAttributes(List attributes) {
        this.attributes = attributes;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSpecs(List specs) {
        this.specs = specs;
    }

    /**
     * No range check is done here.
     */
    public void setSelectedSpecIndex(int index) {
        this.selectedSpecIndex = index;
    }

    /** The row type: written as ItemInfo's status, which the adapters read. */
    public void setItemType(int type) {
        setStatus(type);
    }

    /**
     * A shallow copy that keeps its own count, remark and spec index: the cart holds one per spec.
     */
    public Product copy() {
        // super.clone copies every field, so the copy shares the attributes, specs and image lists
        // with the original, and changing a list's contents affects both.
        try {
            return (Product) super.clone();
        } catch (CloneNotSupportedException e) {
            // Product implements Cloneable, so this branch is not expected to run; rethrowing it
            // unchecked spares callers a checked exception.
            throw new AssertionError(e);
        }
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setFocusImages(List focusImages) {
        this.focusImages = focusImages;
    }

    public int getSelectedSpecIndex() {
        return selectedSpecIndex;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setDetailImages(List detailImages) {
        this.detailImages = detailImages;
    }

    public String getProductId() {
        return productId;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCateId() {
        return cateId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setProductIntroduction(String productIntroduction) {
        this.productIntroduction = productIntroduction;
    }

    public String getName() {
        return name;
    }

    public void setProductionPlace(String productionPlace) {
        this.productionPlace = productionPlace;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public String getProductIntroduction() {
        return productIntroduction;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductTag() {
        return productTag;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUnit() {
        return unit;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List getAttributes() {
        return attributes;
    }

    public List getSpecs() {
        return specs;
    }

    public List getFocusImages() {
        return focusImages;
    }

    public List getDetailImages() {
        return detailImages;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRemark() {
        return remark;
    }
}
