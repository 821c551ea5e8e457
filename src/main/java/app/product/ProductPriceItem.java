/*
 * Carries a name, an original price and a sale price as strings for one price row.
 * ProductPriceCell shows both prices with a ¥ in front and strikes through the original one.
 */
package app.product;

import app.base.ItemInfo;

public class ProductPriceItem extends ItemInfo {

    private String name;
    private String originPrice;
    private String salePrice;


    public void setName(String name) {
        this.name = name;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getName() {
        return name;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    /** The row type: written as ItemInfo's status, which the adapter reads. */
    public void setViewType(int type) {
        setStatus(type);
    }
}
