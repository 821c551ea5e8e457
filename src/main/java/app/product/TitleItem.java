package app.product;

import app.base.ItemInfo;

public class TitleItem extends ItemInfo {

    private String title7;


    public void setTitle7(String title7) {
        this.title7 = title7;
    }

    public String getTitle7() {
        return title7;
    }

    /** The row type: written as ItemInfo's status, which the adapter reads. */
    public void setViewType(int type) {
        setStatus(type);
    }
}
