package app.product;

import app.base.ItemInfo;

public class SubTitleItem extends ItemInfo {

    private String title6;
    private String subtitle;


    public void setTitle6(String title6) {
        this.title6 = title6;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle6() {
        return title6;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** The row type: written as ItemInfo's status, which the adapter reads. */
    public void setViewType(int type) {
        setStatus(type);
    }
}
