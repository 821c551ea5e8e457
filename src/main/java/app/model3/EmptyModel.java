package app.model3;

import app.base.ItemInfo;

/**
 * Has no fields of its own; empty rows read nothing from it.
 */
public class EmptyModel extends ItemInfo {
}
