/*
 * ItemInfo list entry that adds one subtitle string, null until set.
 */
package app.model.order;

import app.base.ItemInfo;

public class OrderListItem extends ItemInfo{

    private String subtitle;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
