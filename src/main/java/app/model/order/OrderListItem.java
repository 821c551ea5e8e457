package app.model.order;

import app.base.ItemInfo;

public class OrderListItem extends ItemInfo{

    private String title3;
    private String subtitle;

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle3() {
        return title3;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
