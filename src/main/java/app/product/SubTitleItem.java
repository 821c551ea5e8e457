package app.product;

import app.base.ItemInfo;

public class SubTitleItem extends ItemInfo {

    private String subtitle;


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** The row type: written as ItemInfo's status, which the adapter reads. */
    public void setViewType(int type) {
        setStatus(type);
    }
}
