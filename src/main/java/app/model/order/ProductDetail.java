/*
 * Mutable holder for a product's detail fields, all kept as strings exactly as given. Price and
 * stock are strings too, so callers must parse them before doing any arithmetic. Every field is
 * null until its setter runs.
 */
package app.model.order;

import java.util.ArrayList;

public class ProductDetail {

    private String id;
    private String title;
    private String price;
    private String imageUrl;
    private String description;
    private String brand;
    private String category;
    private String stock;
    private String remark;
    /**
     * Raw list whose element type is fixed only by callers. setImages stores the reference it is
     * given and getImages returns that same list, so a change made through either side is seen by
     * both.
     */
    private ArrayList images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList getImages() {
        return images;
    }

}
