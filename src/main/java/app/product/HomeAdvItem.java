package app.product;

import app.base.ItemInfo;

import java.util.List;

/**
 * Holds the entries that HomeAdvCell copies into its banner pager when the cell is built.
 */
public class HomeAdvItem extends ItemInfo {

    private List items;


    public void setItems(List items) {
        this.items = items;
    }


    public List getItems() {
        return items;
    }

    /** The row type: written as ItemInfo's status, which the adapter reads. */
    public void setViewType(int type) {
        setStatus(type);
    }
}
