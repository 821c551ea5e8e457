package model;

import app.base.ItemInfo;

/**
 * Plain name/value pair as an ItemInfo; both fields stay null until set.
 */
public class OrderDetailItem extends ItemInfo {
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** The row type: written as ItemInfo's status, which the adapter reads. */
    public void setType(int type) {
        setStatus(type);
    }
}
