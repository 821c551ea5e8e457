package app.product;

import app.base.ItemInfo;

public class TitleItem extends ItemInfo {

    /** The row type: written as ItemInfo's status, which the adapter reads. */
    public void setViewType(int type) {
        setStatus(type);
    }
}
