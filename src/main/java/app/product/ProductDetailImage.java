/*
 * Describes one image row on the product detail page: its URL, plus the width and height that
 * Product.fromJson copies from the JSON. Product.fromJson also sets status 5 on it, while the
 * other text fields are filled only through setters.
 */
package app.product;

import app.base.ItemInfo;

public class ProductDetailImage extends ItemInfo {

    private String imageType;
    private String subtitle;

    private String imageUrl;
    private String description;
    private String link;
    /**
     * Product.fromJson sets these from integer JSON values, which widen to float here.
     */
    private float height;
    private float width;


    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageType() {
        return imageType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }
}
