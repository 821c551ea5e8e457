/*
 * Keeps the shopping cart as a static map from a remark string (a spec id) to a stored product
 * whose quantity is that row's count. The first add for a key stores product.copy(), not the given
 * object; later adds only raise the stored quantity. The price total uses the spec whose id equals
 * the row's remark. All state is static and shared by every caller.
 */
package app.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.product.Product;
import app.product.ProductSpec;
import app.util.CollectionUtils;

public class CartManager {

	public static HashMap items = new HashMap();

	/**
	 * Resets quantity and remark on every stored row before emptying the map, so lists taken
	 * earlier from getAllItems, which hold those same objects, see them reset.
	 */
	public static void clear() {
		if (!items.isEmpty()) {
			Set<Map.Entry<String, Product>> set = items.entrySet();
			Iterator<Map.Entry<String, Product>> iterator = set.iterator();

			for (; iterator.hasNext();) {
				Map.Entry<String, Product> entry = iterator.next();
				Product product = entry.getValue();
				product.setQuantity(0);
				product.setRemark("");
			}

			items.clear();
		}
	}

	public static void removeItem(String priceId) {
		if (!items.isEmpty()) {
			Product product = (Product) items.get(priceId);
			product.setQuantity(0);
			product.setRemark("");
			items.remove(priceId);
		}
	}

	/**
	 * Returns a new list whose elements are the stored rows themselves, in HashMap iteration
	 * order.
	 */
	public static ArrayList getAllItems() {
		ArrayList allItems = new ArrayList();
		if (!items.isEmpty()) {
			Set<Map.Entry<String, Product>> set = items.entrySet();
			Iterator<Map.Entry<String, Product>> iterator = set.iterator();
			for (; iterator.hasNext();) {
				Map.Entry<String, Product> entry = iterator.next();
				Product product = entry.getValue();
				allItems.add(product);
			}
		}
		return allItems;
	}

	/**
	 * Returns the row's new count. Adding 2 to a row holding 3 stores and returns 5, and a new row
	 * returns the count passed.
	 */
	public static int addItemCount(Product product, String remark, int count) {
		Product item = getItem(remark);
		if (item == null) {
			// each spec gets a row of its own with its own count and spec index; the new row
			// starts at the count added, not at whatever quantity the product carried (buy now sets 1)
			product = product.copy();
			product.setQuantity(count);
			product.setRemark(remark);
			items.put(remark, product);
		} else {
			count = item.getQuantity() + count;
			item.setQuantity(count);
		}
		return count;
	}

	/**
	 * A new row starts at 1, and an existing row at 4 becomes and returns 5.
	 */
	public static int addItem(Product product, String remark) {
		Product item = getItem(remark);
		int quantity = 1;
		if (item == null) {
			product = product.copy();
			product.setQuantity(quantity);
			product.setRemark(remark);
			items.put(remark, product);
		} else {
			quantity = item.getQuantity() + 1;
			item.setQuantity(quantity);
		}
		return quantity;
	}

	/**
	 * Returns 0 when the key has no row. A count above 1 drops by one (3 gives 2). A row at 1
	 * keeps 1 and stays, so removeItem or clear drops it.
	 */
	public static int decreaseItem(String remark) {
		Product item = getItem(remark);
		int quantity = 0;
		if (item != null) {
			quantity = item.getQuantity();
			if (quantity <= 1) {
				quantity = 1;
			} else {
				quantity = quantity - 1;
				if (quantity <= 0) {
					removeItem(remark);
					return quantity;
				} else {
					item.setQuantity(quantity);
				}
			}
		}
		return quantity;
	}

	public static int getTotalCount() {
		int totalCount = 0;
		if (!items.isEmpty()) {
			Set<Map.Entry<String, Product>> set = items.entrySet();
			Iterator<Map.Entry<String, Product>> iterator = set.iterator();

			for (; iterator.hasNext();) {
				Map.Entry<String, Product> mapEntry = iterator.next();
				Product product = mapEntry.getValue();
				int count = product.getQuantity();
				totalCount = count + totalCount;
			}
		}

		return totalCount;
	}

	/**
	 * Per row, parses the matching spec's sale price as a float, using 0 when no spec matches.
	 * Rows of 2 at "9.5" and 1 at "3" give 22.0.
	 */
	public static float getTotalPrice() {
		float price = 0.0f;

		if (!items.isEmpty()) {
			Set<Map.Entry<String, Product>> set = items.entrySet();

			Iterator<Map.Entry<String, Product>> iterator = set.iterator();
			for (; iterator.hasNext();) {
				Map.Entry<String, Product> entry = iterator.next();
				Product item = entry.getValue();
				int quantity = item.getQuantity();

				List<ProductSpec> prices = item.getSpecs();
				float unitPrice = 0.0f;
				if (CollectionUtils.isNotEmpty(prices)) {
					for (ProductSpec productPrice : prices) {
						if (productPrice.getSpecId().equals(item.getRemark())) {
							unitPrice = Float.valueOf(productPrice.getSalePrice());
							break;
						}
					}
				}

				price = quantity * unitPrice + price;
			}
		}

		return price;
	}

	/**
	 * Returns null both for an empty cart and for a key with no row.
	 */
	public static Product getItem(String remark) {
		if (!items.isEmpty()) {
			return (Product) items.get(remark);
		}
		return null;
	}
}
